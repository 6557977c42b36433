/*
 * Three stateless static lookups, each of which walks one if/else chain from top to bottom and
 * returns the code from the first matching branch. mapSecurityCodeOne and mapSecurityCodeThree
 * read their second argument on the scale 0, 4, 5, 6, 7. mapSecurityCodeTwo reads it on the
 * shifted scale 0, 1, 2, 3, 4, and under that shift it gives exactly the same codes as
 * mapSecurityCodeOne for every enc. mapSecurityCodeThree keeps the first method's inputs but
 * reorders the outputs, and it is the only one that can return 13 or 14.
 */
package com.lorreno.opensdk.searchwifi;

// Each method maps an encryption type and a second mode value to a security code; 12 is the fallback.
public class WifiAuthCodeMapper {
    /**
     * Here auth 6 and auth 7 always give the same code, so for enc 2 to 5 they yield 8 to 11,
     * while auth 5 yields 4 to 7. For example, enc 3 with auth 7 matches the enc == 3 && auth == 7
     * branch and returns 9, and enc 3 with auth 5 returns 5.
     */
    public static int mapSecurityCodeOne(int enc, int auth){
        // Every branch below, including each else, assigns tempCode, so this initial 12 never
        // reaches the return by itself; changing the fallback means editing the else branches too.
        int tempCode = 12;

        if (enc == 6 && auth == 0){
            tempCode = 0;
        }else if (enc == 0 && auth == 0  ){
            tempCode = 1;
        }else if (enc == 0 && auth == 4  ){
            tempCode = 2;
        }else if (enc == 1 && auth == 4){
            tempCode = 3;
        }else if (enc == 2 && auth == 5){
            tempCode = 4;
        }else if (enc == 3 && auth == 5){
            tempCode = 5;
        }else if (enc == 4 && auth == 5){
            tempCode = 6;
        }else if (enc == 5 && auth == 5){
            tempCode = 7;
        }else if (enc == 2 && auth == 6){
            tempCode = 8;
        }else if (enc == 3 && auth == 6){
            tempCode = 9;
        }else if (enc == 4 && auth == 6){
            tempCode = 10;
        }else if (enc == 5 && auth == 6){
            tempCode = 11;
        }else if (enc == 2 && auth == 7){
            tempCode = 8;
        }else if (enc == 3 && auth == 7){
            tempCode = 9;
        }else if (enc == 4 && auth == 7){
            tempCode = 10;
        }else if (enc == 5 && auth == 7){
            tempCode = 11;
        }else if (enc == 7) {
            if (auth == 5) {
                tempCode = 7;
            }else if (auth == 6){
                tempCode = 11;
            }else if (auth == 7){
                tempCode = 11;
            } else{
                tempCode = 12;
            }
        }else if (enc == 8) {
            if (auth == 5) {
                tempCode = 6;
            }else if (auth == 6){
                tempCode = 10;
            }else if (auth == 7){
                tempCode = 10;
            } else{
                tempCode = 12;
            }
        }else if (enc == 9) {
            if (auth == 5) {
                tempCode = 5;
            }else if (auth == 6){
                tempCode = 9;
            }else if (auth == 7){
                tempCode = 9;
            } else{
                tempCode = 12;
            }
        }else if (enc == 10) {
            if (auth == 5) {
                tempCode = 7;
            }else if (auth == 6){
                tempCode = 11;
            }else if (auth == 7){
                tempCode = 11;
            }else{
                tempCode = 12;
            }
        }else if (enc == 11) {
            if (auth == 5) {
                tempCode = 7;
            }else if (auth == 6){
                tempCode = 11;
            }else if (auth == 7){
                tempCode = 11;
            }else{
                tempCode = 12;
            }
        }else{
            tempCode = 12;
        }
        return tempCode;
    }

    /**
     * Uses the same table as mapSecurityCodeOne with encSubType 1, 2, 3, 4 standing where auth 4,
     * 5, 6, 7 stand and 0 unchanged. For example, enc 4 with encSubType 3 returns 10, the same as
     * mapSecurityCodeOne(4, 6).
     */
    public static int mapSecurityCodeTwo(int enc, int encSubType){
        int tempCode = 12;
        if (enc == 6 && encSubType == 0){
            tempCode = 0;
        }else if (enc == 0 && encSubType == 0){
            tempCode = 1;
        }else if (enc == 0 && encSubType == 1){
            tempCode = 2;
        }else if (enc == 1 && encSubType == 1){
            tempCode = 3;
        }else if (enc == 2 && encSubType == 2){
            tempCode = 4;
        }else if (enc == 3  && encSubType == 2){
            tempCode = 5;
        }else if (enc == 4  && encSubType == 2){
            tempCode = 6;
        }else if (enc == 5  && encSubType == 2){
            tempCode = 7;
        }else if (enc == 2  && encSubType == 3){
            tempCode = 8;
        }else if (enc == 3  && encSubType == 3){
            tempCode = 9;
        }else if (enc == 4  && encSubType == 3){
            tempCode = 10;
        }else if (enc == 5  && encSubType == 3){
            tempCode = 11;
        }else if (enc == 2  && encSubType == 4){
            tempCode = 8;
        }else if (enc == 3  && encSubType == 4){
            tempCode = 9;
        }else if (enc == 4  && encSubType == 4){
            tempCode = 10;
        }else if (enc == 5  && encSubType == 4){
            tempCode = 11;
        }else if (enc == 7) {
            if (encSubType == 2) {
                tempCode = 7;
            }else if (encSubType == 3){
                tempCode = 11;
            }else if (encSubType == 4){
                tempCode = 11;
            } else{
                tempCode = 12;
            }
        }else if (enc == 8) {
            if (encSubType == 2) {
                tempCode = 6;
            }else if (encSubType == 3){
                tempCode = 10;
            }else if (encSubType == 4){
                tempCode = 10;
            } else{
                tempCode = 12;
            }
        }else if (enc == 9) {
            if (encSubType == 2) {
                tempCode = 5;
            }else if (encSubType == 3){
                tempCode = 9;
            }else if (encSubType == 4){
                tempCode = 9;
            } else{
                tempCode = 12;
            }
        }else if (enc == 10) {
            if (encSubType == 2) {
                tempCode = 7;
            }else if (encSubType == 3){
                tempCode = 11;
            }else if (encSubType == 4){
                tempCode = 11;
            } else{
                tempCode = 12;
            }
        }else if (enc == 11) {
            if (encSubType == 2) {
                tempCode = 7;
            }else if (encSubType == 3){
                tempCode = 11;
            }else if (encSubType == 4){
                tempCode = 11;
            } else{
                tempCode = 12;
            }
        }else{
            tempCode = 12;
        }
        return tempCode;
    }

    /**
     * Uses the same auth scale as mapSecurityCodeOne but with different codes. enc 0 and 1 with
     * auth 4 give 13 and 14 instead of 2 and 3. For enc 2 to 5, auth 5 gives 8, 4, 10, 6 and auth
     * 6 or 7 gives 9, 5, 11, 7. For example, enc 2 with auth 5 returns 8 here but 4 from
     * mapSecurityCodeOne.
     */
    public static int mapSecurityCodeThree(int enc, int auth){
        int tempCode = 12;
        if (enc == 6 && auth == 0){
            tempCode = 0;
        }else if (enc == 0 && auth == 0  ){
            tempCode = 1;
        }else if (enc == 0 && auth == 4  ){
            tempCode = 13;
        }else if (enc == 1 && auth == 4){
            tempCode = 14;
        }else if (enc == 2 && auth == 5){
            tempCode = 8;
        }else if (enc == 3 && auth == 5){
            tempCode = 4;
        }else if (enc == 4 && auth == 5){
            tempCode = 10;
        }else if (enc == 5 && auth == 5){
            tempCode = 6;
        }else if (enc == 2 && auth == 6){
            tempCode = 9;
        }else if (enc == 3 && auth == 6){
            tempCode = 5;
        }else if (enc == 4 && auth == 6){
            tempCode = 11;
        }else if (enc == 5 && auth == 6){
            tempCode = 7;
        }else if (enc == 2 && auth == 7){
            tempCode = 9;
        }else if (enc == 3 && auth == 7){
            tempCode = 5;
        }else if (enc == 4 && auth == 7){
            tempCode = 11;
        }else if (enc == 5 && auth == 7){
            tempCode = 7;
        }else if (enc == 7) {
            if (auth == 5) {
                tempCode = 6;
            }else if (auth == 6){
                tempCode = 7;
            }else if (auth == 7){
                tempCode = 7;
            } else{
                tempCode = 12;
            }
        }else if (enc == 8) {
            if (auth == 5) {
                tempCode = 10;
            }else if (auth == 6){
                tempCode = 11;
            }else if (auth == 7){
                tempCode = 11;
            } else{
                tempCode = 12;
            }
        }else if (enc == 9) {
            if (auth == 5) {
                tempCode = 8;
            }else if (auth == 6){
                tempCode = 9;
            }else if (auth == 7){
                tempCode = 9;
            }else{
                tempCode = 12;
            }
        }else if (enc == 10) {
            if (auth == 5) {
                tempCode = 10;
            }else if (auth == 6){
                tempCode = 11;
            }else if (auth == 7){
                tempCode = 11;
            }else{
                tempCode = 12;
            }
        }else if (enc == 11) {
            if (auth == 5) {
                tempCode = 10;
            }else if (auth == 6){
                tempCode = 11;
            }else if (auth == 7){
                tempCode = 11;
            }else{
                tempCode = 12;
            }
        }else{
            tempCode = 12;
        }
        return tempCode;
    }
}
