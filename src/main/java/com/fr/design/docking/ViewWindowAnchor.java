/*
 * Represents the four docking anchors as constants coded 0 to 3, converting between names and
 * instances through valueOf and toString. Besides its fixed code, each constant carries a mutable
 * index for its position in a bar, which starts at -1 and is changed only by setIndex. Because the
 * four constants are shared instances, an index set through one reference is seen by every user of
 * that anchor.
 */
package com.fr.design.docking;

/**
 *
 * 停泊锚点（上，左，右，下）
 */
public class ViewWindowAnchor {

    /** 上 */
    public static final ViewWindowAnchor TOP = new ViewWindowAnchor(0) ;

    /** 左 */
    public static final ViewWindowAnchor LEFT = new ViewWindowAnchor(1) ;

    /** 右 */
    public static final ViewWindowAnchor RIGHT = new ViewWindowAnchor(2) ;

    /** 下 */
    public static final ViewWindowAnchor BOTTOM = new ViewWindowAnchor(3) ;

    /**
     * Stays -1 until setIndex is called on this constant.
     */
    private int index = -1 ;
    private int anchor ;
    private ViewWindowAnchor(int initAnchor) {
        this.anchor = initAnchor ;
    }

    /**
     * 获得
     * @return
     */
    public int getAnchor(){
        return anchor ;
    }

    /**
     * 根据字符串返回锚点对象（区分大小写）
     * @param value
     * @return
     */
    public static ViewWindowAnchor valueOf(String value){
        // Names match exactly and case-sensitively, and unknown names give null. A null argument
        // throws NullPointerException.
        if(value.equals("LEFT")){
            return LEFT;
        }else if(value.equals("RIGHT")){
            return RIGHT;
        }else if(value.equals("TOP")){
            return TOP;
        }else if(value.equals("BOTTOM")){
            return BOTTOM;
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

        ViewWindowAnchor other = (ViewWindowAnchor) otherObject ;

        // Only the anchor code decides equality; the index plays no part in it.
        return anchor == other.getAnchor() ;
    }

    /**
     * 获得bar中的位置索引
     * @return
     */
    public int getIndex() {
        return index;
    }

    /**
     * 设置bar中的位置索引
     * @param index
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public  String toString(){
        if( getAnchor() == 0 ){
            return "TOP";
        }else if( getAnchor() == 1){
            return "LEFT";
        }else if( getAnchor() == 2){
            return "RIGHT";
        }else {
            return "BOTTOM";
        }
    }
}
