/*
 * Maps the JSON keys "1" to "4" onto four lists through Gson's @SerializedName, which is needed
 * because a key made only of digits cannot be a Java field name.
 */
package com.pelvara.connect.model.device;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AliasList {
    /**
     * Elements are untyped, so Gson fills them with its defaults: strings, Double for every
     * number, and lists or maps for nested values. A missing key leaves the field null.
     */
    @SerializedName("1")
    private List<Object> listOne;
    @SerializedName("2")
    private List<Object> listTwo;
    @SerializedName("3")
    private List<Object> listThree;
    @SerializedName("4")
    private List<Object> listFour;

    public List<Object> getListOne() {
        return listOne;
    }

    public List<Object> getListTwo() {
        return listTwo;
    }

    public List<Object> getListThree() {
        return listThree;
    }

    public List<Object> getListFour() {
        return listFour;
    }

    public void setListOne(List<Object> listOne) {
        this.listOne = listOne;
    }

    public void setListTwo(List<Object> listTwo) {
        this.listTwo = listTwo;
    }

    public void setListThree(List<Object> listThree) {
        this.listThree = listThree;
    }

    public void setListFour(List<Object> listFour) {
        this.listFour = listFour;
    }
}
