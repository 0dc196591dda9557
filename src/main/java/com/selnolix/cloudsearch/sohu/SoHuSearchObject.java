/*
 * Binds the tip search reply for fastjson: the constructors map data, then its r array, then each
 * entry's t key. Only the title of each suggestion survives parsing, and queryInitial turns each
 * title into a ResultInfo.
 */
package com.selnolix.cloudsearch.sohu;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SoHuSearchObject {
    private SoHuData data;

    @JSONCreator
    public SoHuSearchObject(@JSONField(name = "data") SoHuData data){
        this.data = data;
    }

    public SoHuData getData() {
        return data;
    }

    public static class SoHuData {
        private List<DataList> dataLists;

        @JSONCreator
        public SoHuData(@JSONField(name = "r") List<DataList> dataLists){
            this.dataLists = dataLists;
        }

        public List<DataList> getDataLists(){
            return dataLists;
        }

        public static class DataList {
            private String title;

            @JSONCreator
            public DataList(@JSONField(name = "t") String t){
                this.title = t;
            }

            public String getTitle(){
                return title;
            }
        }
    }
}
