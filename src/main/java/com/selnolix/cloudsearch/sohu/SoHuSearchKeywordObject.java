/*
 * Defines the fastjson binding for the keyword search reply. The @JSONCreator constructors build
 * the tree from the JSON keys named in each @JSONField: data, then its items list, then each
 * entry. queryKeyword reads the result back through the getters.
 */
package com.selnolix.cloudsearch.sohu;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class SoHuSearchKeywordObject {
    private SohuKeywordData data;

    @JSONCreator
    public SoHuSearchKeywordObject(@JSONField(name = "data") SohuKeywordData data){
        this.data = data;
    }

    public SohuKeywordData getData(){
        return data;
    }

    public static class SohuKeywordData {
        private List<Items> itemsList;

        @JSONCreator
        public SohuKeywordData(@JSONField(name = "items")List<Items> items){
            this.itemsList = items;
        }

        public List<Items> getItemsList() {
            return itemsList;
        }

        public static class Items {
            private String id;
            private String pic;
            private String title;
            private String dataType;

            @JSONCreator
            public Items(@JSONField(name = "id") String id,@JSONField(name = "title")String title,@JSONField(name = "dataType")String dataType,@JSONField(name = "pic_480_660") String pic){
                this.id = id;
                this.title = title;
                this.dataType = dataType;
                this.pic = pic;
            }


            public String getTitle() {
                return title;
            }
            public String getPic() {
                return pic;
            }
            public String getDataType() {
                return dataType;
            }
            public String getId() {
                return id;
            }
        }
    }
}
