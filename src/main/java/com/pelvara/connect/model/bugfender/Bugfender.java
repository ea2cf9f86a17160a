/*
 * Holds a list of strings and one nested pswitch value of three int fields, each exposed through a
 * plain getter and setter that does no checks.
 */
package com.pelvara.connect.model.bugfender;

import java.util.List;

public class Bugfender {
    /**
     * Stays null until setPlist is called, and the getter returns the stored list itself.
     */
    private List<String> plist;
    private pswitch pswitch;
    public List<String> getPlist(){
        return plist;
    }
    public pswitch getPswitch(){
        return pswitch;
    }

    public void setPlist(List<String> plist) {
        this.plist = plist;
    }

    public void setPswitch(pswitch pswitch) {
        this.pswitch = pswitch;
    }

    // Field names match the JSON keys read by Gson
    public static class pswitch{
        /**
         * On a new instance a, i and p start at 0, Java's default for int fields.
         */
        private int a;
        private int i;
        private int p;

        public int getA() {
            return a;
        }

        public int getI() {
            return i;
        }

        public int getP() {
            return p;
        }

        public void setA(int a) {
            this.a = a;
        }

        public void setI(int i) {
            this.i = i;
        }

        public void setP(int p) {
            this.p = p;
        }
    }
}
