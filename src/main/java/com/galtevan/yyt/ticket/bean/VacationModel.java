/*
 * Wraps a response whose data holds a list of VacationVo entries.
 */
package com.galtevan.yyt.ticket.bean;

import com.galtevan.base.bean.BaseModel;

import java.util.List;

public class VacationModel extends BaseModel {
   public VacationData data;

    public class VacationData{
        public List<VacationVo> vacationVos;
    }
}
