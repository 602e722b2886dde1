/*
 * Holds one list row: place and name as given, and result converted from a millisecond count into
 * HH:MM:SS text, formatted the same way as in DialogWin.
 */
package com.RenneNix.minesweeper;

class UserInformation {
     String name, result, place;

     UserInformation(String place, String name, String result) {
        this.place = place;
        this.name = name;
        // A result that is not a whole number makes Long.parseLong throw.
        long sec = (int) (Long.parseLong(result) / 1000f);
        int timeBufS =  (int) sec;
        int timeBufM =  (int) ( sec / 60);
        int timeBufH =  (int) ( sec / 3600);
        timeBufS -= (timeBufM * 60);
        timeBufM -= (timeBufH * 60);
        String	strDate = (timeBufH < 10 ? ("0") : "") + String.valueOf(timeBufH) + ":"
                + (timeBufM < 10 ? ("0") : "") + String.valueOf(timeBufM) + ":"
                + (timeBufS < 10 ? ("0") : "") + String.valueOf(timeBufS);
        this.result = strDate;
    }
}
