/*
 * Defines four corner constants, each wrapping a fixed integer code from 0 to 3. The private
 * constructor keeps these four the only instances, and equals compares their codes.
 */
package com.fr.design.docking;

/**
 *
 * 浮动面板的四个角落
 */
public class Corner {

    private final int corner ;

    private Corner(int corner) {
        this.corner = corner ;
    }

    /**
     * 获得
     * @return
     */
    public int getCorner() {
        return corner ;
    }

    /** 左上角 */
    public static final Corner NORD_WEST= new Corner(0) ;

    /** 左下角 */
    public static final Corner SOUTH_WEST = new Corner(1) ;

    /** 右上角 */
    public static final Corner NORD_EAST = new Corner(2) ;

    /** 右下角 */
    public static final Corner SOUTH_EAST = new Corner(3) ;

    /**
     * Two objects are equal when both are Corner and their codes match; an object of any other
     * class never compares equal, because of the getClass check.
     */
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

        Corner other = (Corner) otherObject ;

        return corner == other.getCorner() ;
    }

}
