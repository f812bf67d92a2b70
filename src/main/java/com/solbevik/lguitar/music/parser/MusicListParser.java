/*
 * Converts a song-list JSON response into MusicianMusicEntity objects. Gson first fills the
 * MusicListBean mirror, then parse copies each Song into a new entity, turning title and singer
 * from HTML into plain text. The resulting list keeps the order of the JSON array and is stored
 * with setList on a new ReturnResult; no entity is set.
 */
package com.solbevik.lguitar.music.parser;

import android.text.Html;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.solbevik.lguitar.music.model.MusicianMusicEntity;
import com.solbevik.lguitar.music.model.ReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MusicListParser implements BaseJsonParser{

    @Override
    public ReturnResult parse(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<MusicListBean>() {}.getType();
        // A null or empty string makes data null here, and the loop below then throws.
        MusicListBean data = gson.fromJson(json,type);
        ReturnResult result = new ReturnResult();
        List<MusicianMusicEntity> list = new ArrayList<MusicianMusicEntity>();
        // The JSON needs a "data" array; if it is absent, data.data is null and size() throws,
        // while an empty array gives an empty list.
        for(int i=0;i<data.data.size();i++){
            MusicListBean.Song singer = data.data.get(i);
            MusicianMusicEntity entity = new MusicianMusicEntity();
            entity.setId(singer.id);
            // Title and singer are passed through Html.fromHtml, so markup and entities become
            // plain text, e.g. "&amp;" becomes "&"; a null value throws.
            entity.setTitle(Html.fromHtml(singer.title).toString());
            entity.setSinger(Html.fromHtml(singer.singer).toString());
            entity.setViews(singer.views);
            entity.setTrackCount(singer.trackcount);
            // The JSON key previewimage is what becomes the entity's title picture.
            entity.setTitlepic(singer.previewimage);
            entity.setCollects(singer.collects);
            entity.setCollectStatus(singer.collect_status);
            list.add(entity);
        }
        result.setList(list);
        return result;
    }

    /**
     * Gson binds by field name, so these names must match the JSON keys exactly, e.g. trackcount
     * and collect_status.
     */
    public static class MusicListBean {

        public int status;
        public ArrayList<Song> data;
        public static class Song {
            public String id;// 歌曲id
            public String title;// 歌曲名称
            public String singer;// 歌曲演唱者
            public String views;// 歌曲点击量
            public String trackcount;// 歌曲轨道数
            public String previewimage;// 歌曲预览图
            public String collects;// 收藏数
            public int collect_status;// 收藏状态
        }
    }

}
