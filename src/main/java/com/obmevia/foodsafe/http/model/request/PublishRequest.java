/*
 * Batch publish request holding a list of Publish entries; no constructor calls init, so the map
 * itself holds no entries and the list carries the content.
 */
package com.obmevia.foodsafe.http.model.request;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class PublishRequest extends BaseRequest{
    public List<Publish> entitys = new ArrayList<>();
    public PublishRequest(){

    }
    public PublishRequest(List<Publish> data){
        // Keeps the caller's list itself, so a null argument makes isEmpty throw a
        // NullPointerException.
        this.entitys = data;
    }

    // 以待发布条目判断是否为空，而非映射内容
    @Override
    public boolean isEmpty(){
        return entitys.isEmpty();
    }

    public static class Publish{
        /**
         商家ID
         */
        public int cateringCoId;

        /**
         操作人ID 用户ID
         */
        public long cateringUserId ;

        public int entryId ;

        public int type ;

        public Publish(int cateringCoId, long cateringUserId, int entryId, int type) {
            this.cateringCoId = cateringCoId;
            this.cateringUserId = cateringUserId;
            this.entryId = entryId;
            this.type = type;
        }

        @Override
        public String toString() {
            // Renders the entry as JSON through fastjson.
            return JSON.toJSONString(this);
        }
    }
}
