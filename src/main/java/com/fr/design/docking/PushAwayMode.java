/*
 * Models four push-away modes as fixed constants coded 0 to 3. valueOf turns a constant's name
 * into its instance and toString turns the instance back into that name, so each constant survives
 * the round trip; equals compares the integer codes.
 */
package com.fr.design.docking;

/**
 *
 * 容纳模式
 */
public class PushAwayMode {

    private final int pushAwayMode ;
    private PushAwayMode(int pushAwayMode) {
        this.pushAwayMode = pushAwayMode ;
    }
    /**
     * 获得
     * @return
     */
    public int getPushAwayMode() {
        return pushAwayMode ;
    }

    /**
     * 根据字符串返回容纳模式对象（区分大小写）
     * @param value
     * @return
     */
    public static PushAwayMode valueOf(String value){
        // Matching is exact and case-sensitive, so "vertical" or any unknown name returns null. A
        // null value throws NullPointerException because equals is called on it.
        if(value.equals("HORIZONTAL")){
            return HORIZONTAL;
        }else if(value.equals("VERTICAL")){
            return VERTICAL;
        }else if(value.equals("ANTICLOCKWISE")){
            return ANTICLOCKWISE;
        }else if(value.equals("MOST_RECENT")){
            return MOST_RECENT;
        }else {
            return null;
        }
    }

    /** 水平方向容纳 */
    public static final PushAwayMode HORIZONTAL= new PushAwayMode(0) ;

    /** 垂直方向容纳 */
    public static final PushAwayMode VERTICAL= new PushAwayMode(1) ;

    /** 逆顺序容纳 */
    public static final PushAwayMode ANTICLOCKWISE= new PushAwayMode(2) ;

    /** 最大量容纳 */
    public static final PushAwayMode MOST_RECENT= new PushAwayMode(3) ;

    public boolean equals(Object otherObject) {
        if(this == otherObject) {
            return true ;
        }

        if(otherObject == null) {
            return false ;
        }

        if(getClass() != otherObject.getClass()){
            return false ;
        }

        PushAwayMode other = (PushAwayMode) otherObject ;

        return pushAwayMode == other.getPushAwayMode() ;
    }

    public  String toString(){
        // Codes are tested in the order 0, 1, 2. Any other code falls through to "MOST_RECENT";
        // with the private constructor that can only be code 3.
        if( getPushAwayMode() == 0 ){
            return "HORIZONTAL";
        }else if( getPushAwayMode() == 1){
            return "VERTICAL";
        }else if( getPushAwayMode() == 2){
            return "ANTICLOCKWISE";
        }else {
            return "MOST_RECENT";
        }
    }
}
