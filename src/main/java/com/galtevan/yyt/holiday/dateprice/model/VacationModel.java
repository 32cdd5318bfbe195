/*
 * Response wrapper that holds a list of VacationVo records under data.
 */
package com.galtevan.yyt.holiday.dateprice.model;

import com.galtevan.base.bean.BaseModel;
import com.galtevan.yyt.holiday.dateprice.model.vo.VacationVo;

import java.util.List;

public class VacationModel extends BaseModel {
    public VacationData data;

    public class VacationData {
        public List<VacationVo> vacationVos;
    }
}
