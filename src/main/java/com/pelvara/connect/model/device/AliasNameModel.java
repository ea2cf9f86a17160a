/*
 * Maps four language-keyed JSON lists of strings onto fields through Gson's @SerializedName, so
 * the Java names can differ from the keys.
 */
package com.pelvara.connect.model.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AliasNameModel {
    /**
     * Any key that is absent from the JSON leaves its list null rather than empty.
     */
    @SerializedName("English")
    private List<String> englishList;
    @SerializedName("Germany")
    private List<String> germanyList;
    @SerializedName("Japanese")
    private List<String> japaneseList;
    /**
     * The key "Simple-chinese" contains a hyphen and cannot be a field name, so this annotation is
     * what links it to simpleChtList.
     */
    @SerializedName("Simple-chinese")
    private List<String> simpleChtList;

    public List<String> getEnglishList() {
        return englishList;
    }

    public List<String> getGermanyList() {
        return germanyList;
    }

    public List<String> getJapaneseList() {
        return japaneseList;
    }

    public List<String> getSimpleChtList() {
        return simpleChtList;
    }

    public void setEnglishList(List<String> englishList) {
        this.englishList = englishList;
    }

    public void setGermanyList(List<String> germanyList) {
        this.germanyList = germanyList;
    }

    public void setJapaneseList(List<String> japaneseList) {
        this.japaneseList = japaneseList;
    }

    public void setSimpleChtList(List<String> simpleChtList) {
        this.simpleChtList = simpleChtList;
    }
}
