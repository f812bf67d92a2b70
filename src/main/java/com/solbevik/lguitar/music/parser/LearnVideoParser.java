/*
 * Reads a JSON string into a LearnVideoEntity with Gson and wraps the object, unchanged, as the
 * entity of a new ReturnResult.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.solbevik.lguitar.music.model.LearnVideoEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.lang.reflect.Type;

public class LearnVideoParser implements BaseJsonParser{

    @Override
    public ReturnResult parse(String json) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass captures the target type; for a non-generic class like
        // this it matches passing the class itself.
        Type type = new TypeToken<LearnVideoEntity>() {}.getType();
        LearnVideoEntity data = gson.fromJson(json,type);
        ReturnResult result = new ReturnResult();
        result.setEntity(data);
        return result;
    }
}
