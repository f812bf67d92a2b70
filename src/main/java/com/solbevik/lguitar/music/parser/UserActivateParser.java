package com.solbevik.lguitar.music.parser;

import com.a.a.c.a_2;
import com.a.a.g;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.lang.reflect.Type;

/**
 * Reports only success or failure; no entity or list is set.
 */
public class UserActivateParser implements BaseJsonParser{

    @Override
    public ReturnResult parse(String json) {
        g gson = new g();
        Type type = new a_2<ActivateBean>() {}.getType();
        ActivateBean data = gson.a(json,type);
        ReturnResult result = new ReturnResult();
        // Only status 20000 counts as success; every other code, or a missing status that reads as
        // 0, means failure.
        result.setSuccess(data.status == 20000);
        return result;
    }

    public static class ActivateBean {

        public int status;
    }
}
