/*
 * Identifies each concrete template by a numeric id and an alias whose first two letters name its
 * family. Ids arrive as list positions or strings and resolve through toDetailType. Aliases decide
 * the TemplateType, and toArrayPosition maps a detail type back to its index in the family list
 * from TemplateUtil.
 */
package com.pelvara.connect.model.template;

import android.text.TextUtils;

import com.pelvara.connect.utils.TemplateUtil;

import java.util.ArrayList;
import java.util.HashMap;

public enum TemplateDetailType {

    /**
     * NONE has an empty alias, which toType treats as INFORMATION; id 6 is not assigned, so
     * looking it up yields NONE.
     */
    NONE(0, ""),
    GOOD_MORNING_01(1, "GM_01"), // morning template
    GOOD_MORNING_02(2, "GM_02"),
    GOOD_MORNING_03(3, "GM_03"),
    GOOD_MORNING_04(4, "GM_04"),
    GOOD_MORNING_05(5, "GM_05"),
    WELCOME_HOME_01(7, "AM_WECLOME_HOME"), // home template
    AMBIENCE_ART_GALLERY(8, "AM_ART_GALLERY"), // ambience template
    AMBIENCE_SEE_MORE(9, "AM_SEE_MORE"),
    AMBIENCE_LIGHT_N_SHADOW(10, "AM_LIGHT_N_SHADOW");

    private static final String TEMPLATE_TYPE_INFORMATION_ALIAS = "GM";
    private static final String TEMPLATE_TYPE_AMBIENCE_ALIAS = "AM";

    /**
     * Matches on the declared id rather than the ordinal, because ids skip 6; e.g. 7 returns
     * WELCOME_HOME_01, and any unmatched value returns NONE.
     */
    public static TemplateDetailType toDetailType(int value){
        TemplateDetailType[] templateDetailTypes = TemplateDetailType.values();
        for(int i = 0; i < templateDetailTypes.length; i++){
            if(templateDetailTypes[i].compare(value)){
                return templateDetailTypes[i];
            }
        }
        return NONE;
    }

    /**
     * Convert current position of list to {@link TemplateDetailType}
     *
     * Right now, detail type is hard coded field. Need to modify this method if template type had changed
     */
    public static TemplateDetailType toDetailType(TemplateType templateType, int currentPosition){
        if(templateType == TemplateType.HOME){
            return WELCOME_HOME_01;
        } else{
            // Positions are zero-based while ids start at 1, so position 2 gives id 3,
            // GOOD_MORNING_03, and position 5 gives id 6 and hence NONE.
            int templateValue = currentPosition + 1;
            return toDetailType(templateValue);
        }
    }

    public static TemplateType toType(TemplateDetailType templateDetailType){
        // Null input or an empty alias, as on NONE, defaults to INFORMATION before substring runs.
        if(templateDetailType == null ||
           TextUtils.isEmpty(templateDetailType.getAlias())){
            return TemplateType.INFORMATION;
        }

        String alias = templateDetailType.getAlias();
        // Every non-empty alias is at least five characters long; "AM_WECLOME_HOME" gives "AM",
        // placing WELCOME_HOME_01 under AMBIENCE.
        String typeAlias = alias.substring(0, 2);

        switch (typeAlias){
            case TEMPLATE_TYPE_AMBIENCE_ALIAS:
                return TemplateType.AMBIENCE;
            case TEMPLATE_TYPE_INFORMATION_ALIAS:
                return TemplateType.INFORMATION;
        }

        return TemplateType.INFORMATION;
    }

    public static TemplateType toType(String stringValue){
        // Integer.parseInt throws NumberFormatException on null or non-numeric text; "8" resolves
        // to AMBIENCE_ART_GALLERY and so to AMBIENCE.
        int value = Integer.parseInt(stringValue);
        TemplateDetailType templateDetailType = TemplateDetailType.toDetailType(value);

        return toType(templateDetailType);
    }

    /**
     * Convert {@link TemplateDetailType} to the position of list
     */
    public static int toArrayPosition(TemplateDetailType templateDetailType){
        ArrayList<HashMap<String, Object>> list;
        // toType only returns INFORMATION or AMBIENCE, so these two cases cover every outcome;
        // result stays 0 when nothing matches.
        TemplateType templateType = TemplateDetailType.toType(templateDetailType);
        int result = 0;

        switch (templateType){
            case INFORMATION:
                list = TemplateUtil.getMorningList();

                if(list != null && list.size() > 0){
                    // The loop does not stop at a match, so with duplicate ids the last index
                    // wins; a null or empty list leaves 0.
                    for(int i = 0; i < list.size(); i++){
                        HashMap<String, Object> map = list.get(i);

                        if(map != null &&
                           map.containsKey(TemplateUtil.keyType) &&
                           map.get(TemplateUtil.keyType) != null){

                            // The stored type is read through its text form, so a non-numeric
                            // entry throws NumberFormatException.
                            int value = Integer.valueOf(map.get(TemplateUtil.keyType).toString());

                            if(value == templateDetailType.getValue()){
                                result = i;
                            }
                        }
                    }
                }
                break;
            case AMBIENCE:
                list = TemplateUtil.getAmbienceList();

                if(list != null && list.size() > 0){
                    for(int i = 0; i < list.size(); i++){
                        HashMap<String, Object> map = list.get(i);

                        if(map != null &&
                           map.containsKey(TemplateUtil.keyType)&&
                           map.get(TemplateUtil.keyType) != null){

                            int value = Integer.valueOf(map.get(TemplateUtil.keyType).toString());

                            if(value == templateDetailType.getValue()){
                                result = i;
                            }
                        }
                    }
                }
                break;
        }

        return result;
    }


    private final int    value;
    private final String alias;

    private TemplateDetailType(int value, String alias) {
        this.value = value;
        this.alias = alias;
    }

    /**
     * Compares the declared id, not the ordinal; the two differ from WELCOME_HOME_01 onward
     * (ordinal 6, id 7).
     */
    public boolean compare(int value){
        return this.value == value;
    }

    public int getValue() {
        return value;
    }

    public String getAlias() {
        return alias;
    }
}
