/*
 * Lists the four display modes of a view window as constants coded 0 to 3. valueOf maps a
 * constant's exact name to it, toString maps it back, and equals compares codes, so a name read by
 * valueOf and written by toString survives the round trip.
 */
package com.fr.design.docking;

/**
 *
 * ViewWindow显示的模式（docked, sliding, floating）
 */

public class ViewWindowType {

    /** 完全锚定的工具窗口 */
    public static final ViewWindowType DOCKED = new ViewWindowType(0) ;

    /** 滑动工具窗口，当点击快捷按钮时出现 */
    public static final ViewWindowType SLIDING = new ViewWindowType(1) ;

    /** 浮动的窗口被一些边框所包围 */
    public static final ViewWindowType FLOATING = new ViewWindowType(2) ;

    /** 一个浮动的窗口，其不中断 */
    public static final ViewWindowType FLOATING_FREE = new ViewWindowType(3) ;

    private final int type ;
    private ViewWindowType(int type) {
        this.type = type ;
    }

    /**
     * 获得
     * @return
     */
    public int getType() {
        return type ;
    }

    /**
     * 根据字符串返回工具窗口显示的模式对象（区分大小写）
     * @param value
     * @return
     */
    public static ViewWindowType valueOf(String value){
        // Names are case-sensitive, and anything else yields null, which callers must handle. A
        // null argument throws NullPointerException.
        if(value.equals("DOCKED")){
            return DOCKED;
        }else if(value.equals("SLIDING")){
            return SLIDING;
        }else if(value.equals("FLOATING")){
            return FLOATING;
        }else if(value.equals("FLOATING_FREE")){
            return FLOATING_FREE;
        }else {
            return null;
        }
    }

    public boolean equals(Object otherObject) {
        if(this == otherObject){
            return true ;
        }

        if(otherObject == null){
            return false ;
        }

        if(getClass() != otherObject.getClass()){
            return false ;
        }

        ViewWindowType other = (ViewWindowType) otherObject ;

        return type == other.getType() ;
    }

    public  String toString(){
        // Codes 0 to 2 are tested in turn, and the final else covers code 3, FLOATING_FREE.
        if( getType() == 0 ){
            return "DOCKED";
        }else if( getType() == 1){
            return "SLIDING";
        }else if( getType() == 2){
            return "FLOATING";
        }else {
            return "FLOATING_FREE";
        }
    }
}
