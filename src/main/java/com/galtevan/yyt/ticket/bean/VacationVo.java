package com.galtevan.yyt.ticket.bean;

import java.io.Serializable;

public class VacationVo implements Serializable {
    /**
     * name 节日名称
     * date 实际假期
     * flag 是否是日历提示假期
     */

    public String name;
    public String date;
    /**
     * flag is a String, not a boolean, so it is compared as text.
     */
    public String flag;
    public String dateStr;
}
