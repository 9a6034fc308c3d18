// 任务 Task1 到期 (PARAMS.FLOW.EXPIRETIME 等于当前分钟) 时由 ExpireJob 执行, 经流程的 AppID 数据源 (APP1) 记录
execSQL("insert into FLOW_EXPIRE_LOG (INSTANCEID,STATE,EXPIRETIME) values ('" + FLOW.FLOWINSTANCE.ID + "','" + PARAMS.FLOW.STATE + "','" + PARAMS.FLOW.EXPIRETIME + "')");
