package com.fr.design.docking.impl.ui;

import javax.swing.Icon;

/**
 * This is the renderer interface for all kind of views.
 * It can be used to let the view render in different ways
 */
public  interface ViewWindowUI
{

    /**
     * Callers pass one of the fourteen IconId constants; each state has an active id and an
     * inactive one.
     */
    Icon getIcon(IconId iconId);


    /**
     * This is a typesafe enum class to handle the definitions of the different
     * icon ids of the tool windows
     */
    public static class IconId
    {

        /**
         * This is the internal id of this icon
         */
        private final int iconID;

        /**
         * This is the private constructor for the enum,
         * this prevents instances outside this class
         *
         * @param newIconId The value of the id of these icon
         */
        private IconId( final int newIconId )
        {
            // Only the constants below call this constructor, each with its own id from 0 to 13.
            iconID = newIconId;
        }

        /**
         * This method returns the icon id of the enum
         *
         * @return The icon id of this enum
         */
        public int getIconId()
        {
            // Ids run from 0 to 13 with no gaps, and each active id is even with its inactive
            // variant one higher. For example, FIX is 6 and FIX_INACTIVE is 7, so the id can serve
            // directly as an array index.
            return iconID;
        }

        /**
         * This is the id for enum values for the docked icon
         */
        public static final IconId DOCKED = new IconId( 0 );
        /**
         * This is the id for enum values for the docked inactive icon
         */
        public static final IconId DOCKED_INACTIVE = new IconId( 1 );
        /**
         * This is the id for enum values for the sliding icon
         */
        public static final IconId SLIDING = new IconId( 2 );
        /**
         * This is the id for enum values for the sliding inactive icon
         */
        public static final IconId SLIDING_INACTIVE = new IconId( 3 );
        /**
         * This is the id for enum values for the floating icon
         */
        public static final IconId FLOATING = new IconId( 4 );
        /**
         * This is the id for enum values for the floating inactive icon
         */
        public static final IconId FLOATING_INACTIVE = new IconId( 5 );
        /**
         * This is the id for enum values for the fix icon
         */
        public static final IconId FIX = new IconId( 6 );
        /**
         * This is the id for enum values for the fix inactive icon
         */
        public static final IconId FIX_INACTIVE = new IconId( 7 );
        /**
         * This is the id for enum values for the auto hidden icon
         */
        public static final IconId AUTO_HIDE_ON = new IconId( 8 );
        /**
         * This is the id for enum values for the auto hidden inactive icon
         */
        public static final IconId AUTO_HIDE_ON_INACTIVE = new IconId( 9 );
        /**
         * This is the id for enum values for the auto hidden off icon
         */
        public static final IconId AUTO_HIDE_OFF = new IconId( 10 );
        /**
         * This is the id for enum values for the auto hidden off inactive icon
         */
        public static final IconId AUTO_HIDE_OFF_INACTIVE = new IconId( 11 );
        /**
         * This is the id for enum values for the hide tool window icon
         */
        public static final IconId HIDE_TOOL_WINDOW = new IconId( 12 );
        /**
         * This is the id for enum values for the hide tool window inactive icon
         */
        public static final IconId HIDE_TOOL_WINDOW_INACTIVE = new IconId( 13 );

        /**
         * Two icon ids are equal when they are of the same class and have the same id
         *
         * @param otherObject the object to compare with
         * @return true if both icon ids are equal
         */
        public boolean equals( Object otherObject )
        {
            if( this == otherObject ) return true;
            if( otherObject == null ) return false;
            // An exact class match, not instanceof, keeps equality symmetric: an object of any
            // other class never equals an IconId.
            if( getClass() != otherObject.getClass() ) return false;
            IconId other = (IconId)otherObject;
            // Equality rests on the numeric id alone, so two IconId objects holding the same id
            // compare equal.
            return iconID == other.getIconId();
        }

    }

}
