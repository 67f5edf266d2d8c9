package com.jalriria.playlinksdk.system.enums;

/**
 * Event Limitation Types
 */
public enum PSEventLimitationType {

        /** no limitation*/
        NONE,

        /** limitation once per session*/
        SESSION,

        /** limitation once per day*/
        DAY,

        /** limitation once per day per param value*/
        DAY_PER_PARAM,

        /** limitation once per install*/
        ONCE_PER_INSTALL,

        /** limitation once per device*/
        ONCE_PER_DEVICE,

    }
