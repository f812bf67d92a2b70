/*
 * Reads only the numeric status from a JSON response and reports it as the success flag of a new
 * ReturnResult; no entity or list is set.
 */
package com.solbevik.lguitar.music.parser;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.lang.reflect.Type;

public class UserActivateParser implements BaseJsonParser{

    @Override
    public ReturnResult parse(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<ActivateBean>() {}.getType();
        ActivateBean data = gson.fromJson(json,type);
        ReturnResult result = new ReturnResult();
        // Success needs status to equal exactly 20000; any other code, or a missing status that
        // Gson leaves at 0, gives false.
        result.setSuccess(data.status == 20000);
        return result;
    }

    public static class ActivateBean {

        public int status;
    }
}
