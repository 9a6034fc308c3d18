// 启动检查: 请假超过 30 天不能发起
if (OBJECTS.DAYS > 30) { RESULTS.FLOW.STATUS = '-1'; RESULTS.FLOW.MESSAGE = '请假天数超过30天'; }
