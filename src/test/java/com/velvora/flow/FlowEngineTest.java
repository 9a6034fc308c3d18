/*
 * Starts one flow engine for the whole class on an in-memory H2 database and drives the Leave
 * sample process through FlowServiceImpl, checking JSON replies by path and database rows by
 * query. start() loads the schema script, writes a copy of FlowEngine.xml with the in-memory URL
 * and two free ports, zips conf/flow/Leave into the temporary root, boots FlowEngine.main on that
 * root and deploys the zip once. All tests share service, db and that single deployment id in
 * leave. The helpers start, complete and toDecision create instances and walk them through Task1,
 * Task2 and Decision1.
 */
package com.velvora.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvora.core.json.JSONObject;
import com.velvora.core.object.DataObject;
import com.velvora.core.util.CommonUtil;
import com.velvora.core.util.DateUtil;
import com.velvora.core.util.FileUtil;
import com.velvora.flow.job.ExpireJob;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;

import org.h2.tools.RunScript;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

//流程引擎：以conf/FlowEngine.xml、conf/flow/aee_flow.sql和示例流程conf/flow/Leave经FlowEngine.main起引擎，再调用FlowServiceImpl各交易
public class FlowEngineTest {

	/**
	 * The folder lives for the whole class, so the rewritten config, the zips and the Config/
	 * output stay in place until the last test ends.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive while no connection is open, so
	 * the engine and db see the same data. MODE=Oracle lets the Oracle-style schema script run.
	 */
	static final String URL = "jdbc:h2:mem:flowtest;MODE=Oracle;DB_CLOSE_DELAY=-1";
	/**
	 * Application id passed to each service call that takes one; scriptSerialNo also uses it to
	 * get a connection from the engine.
	 */
	static final String A = "APP1";
	/**
	 * root is the engine's working directory. leave is the definition id from the deployment made
	 * in start().
	 */
	static String root, leave;
	/**
	 * Port the engine's socket listener binds to; the socket test connects here.
	 */
	static int socketPort;
	static FlowServiceImpl service;
	static Connection db;

	@BeforeClass
	public static void start() throws Exception {
		root = tmp.getRoot().getPath();
		// Opened before the engine so the schema exists when FlowEngine.main starts. It stays open
		// for the direct checks made through sql().
		db = DriverManager.getConnection(URL, "sa", "sa");
		RunScript.execute(db, new FileReader("conf/flow/aee_flow.sql"));
		int port = freePort();
		socketPort = freePort();
		// The replacements match the literal default URL and the quoted "8000" and "7999" in
		// conf/FlowEngine.xml. If that file changes and a match is missed, the engine stays on the
		// file database or the fixed ports.
		String xml = FileUtil.readFileToString(new File("conf/FlowEngine.xml")).replace("jdbc:h2:./db/flow;MODE=Oracle;AUTO_SERVER=TRUE", URL)
				.replace("\"8000\"", "\"" + port + "\"").replace("\"7999\"", "\"" + socketPort + "\"");
		FileUtil.writeStringToFile(new File(root, "FlowEngine.xml"), xml);
		// The deployment below names the zip by file name, so the zip is written into root.
		FileUtil.zip(root + "/Leave.zip", "conf/flow/Leave");
		// main takes root as its only argument and publishes the service in the static
		// FlowEngine.service.
		FlowEngine.main(new String[] {root});
		service = FlowEngine.service;
		// Type FileName deploys Leave.zip by name. The ID node of the reply is the definition id
		// that start() uses.
		leave = value(service.createDeployment("u1", "org1", "Leave.zip", "FileName", "WF", "", ""), "ID");
	}

	static int freePort() throws Exception {
		// Port 0 lets the OS pick a free port; the socket is closed so the engine can bind that
		// port.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static String value(String json, String path) {
		// Reads a dot path such as TASK.TASK0.TASK.ID from a JSON reply, with "" as the fallback
		// argument.
		return CommonUtil.getNodeValue(new JSONObject(json), path, "");
	}

	static String sql(String sql) throws Exception {
		// Runs a single-value query on the test's own connection. instanceAdmin expects "" when no
		// row matches.
		return CommonUtil.getSQLValue(sql, db);
	}

	static String start(String params) throws Exception {
		// Starts Leave in org1 by definition id with empty objects. params carry FLOW values such
		// as NEXTOWNER, which becomes the first task's assignee wrapped in commas (",abe,").
		return service.startFlowInstance(A, "org1", "ID", leave, "", "{}", params, "");
	}

	static String complete(String user, String task, String outcome, String params, String flow) throws Exception {
		// outcome picks the transition: "" follows the default, "0" recalls, "-1" returns, or it
		// names a transition. flow carries values the next node reads, such as DECISION.
		return service.completeTask(A, user, task, outcome, "", params, flow);
	}

	static String task(String r, int n) {
		// n indexes the new tasks in a reply; TASK0 is the first.
		return value(r, "TASK.TASK" + n + ".TASK.ID");
	}

	static String instance(String r) {
		return value(r, "FLOW.FLOWINSTANCE.ID");
	}

	//Task1 -> Task2 -> 判断 Decision1
	static String toDecision(String decision, String nextOwner) throws Exception {
		// Each reply lists the next task, so r is passed along to get the new task id.
		String r = start("{FLOW:{NEXTOWNER:'alice'}}");
		r = complete("alice", task(r, 0), "", "{FLOW:{NEXTOWNER:'bob'}}", "");
		// Completing Task2 reaches Decision1, which takes its transition from DECISION. Task3's
		// OWNER only matters when the fork path opens Task3.
		return complete("bob", task(r, 0), "", "{FLOW:{NEXTOWNER:'" + nextOwner + "'}}", "{DECISION:'" + decision + "',Task3:{OWNER:'erin'}}");
	}

	//main 启动服务并把过期检查作业 ExpireJob 交给调度器
	@Test
	public void startupJoinsExpireJob() throws Exception {
		// STATUS "1" marks a successful reply. A refused start gives "-1" instead.
		assertEquals("1", value(service.startup(), "STATUS"));
		assertTrue(FlowEngine.Scheduler.isStarted());
		assertNotNull(FlowEngine.Scheduler.getJobDetail("ExpireJob", "System"));
		// After start-up the config copy in root contains Encode set to true, which flowUtil
		// relies on when FlowUtil reads the connection details.
		assertTrue(FileUtil.readFileToString(root + "/FlowEngine.xml").contains("name=\"Encode\" value=\"true\""));
	}

	//FlowUtil 读 FlowEngine 加密的连接信息, 经 SOAP 发布, get 取各流程最新发布的 zip, power 把 Bin/ 放入 Config/
	@Test
	public void flowUtil() throws Exception {
		// init reads the FlowEngine.xml that the engine has already rewritten in root, so it must
		// run after the engine starts.
		FlowUtil.init(root);
		String before = value(service.getFlowContent(A, "", "queryDefinition", "", "Leave", "", ""), "DEFINITIONCOUNT");
		FlowUtil.createDeployment("Leave.zip");
		// Deploying the same zip again adds one Leave definition, so the count rises by exactly
		// one.
		assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(value(service.getFlowContent(A, "", "queryDefinition", "", "Leave", "", ""), "DEFINITIONCOUNT")));
		FlowUtil.get("out");
		// The highest Leave deployment id is the newest. get must copy its stored zip to
		// out/Leave.zip. Only the file lengths are compared.
		String newest = sql("SELECT MAX(DEPLOYMENT_) FROM AEE_FLOW_DEPLOYPROP WHERE OBJNAME_='Leave'");
		assertEquals(new File(root, "Config/Deployed/Flow/" + newest + ".zip").length(), new File(root, "out/Leave.zip").length());
		FileUtil.writeStringToFile(new File(root, "power/Bin/Power.xml"), "<PowerList/>");
		// Power.zip holds Bin/Power.xml, and deployPower must place it as Config/Power.xml.
		FileUtil.zip(root + "/Power.zip", root + "/power");
		FlowUtil.deployPower("Power.zip");
		assertTrue(new File(root, "Config/Power.xml").exists());
	}

	//发布内容(Base64), 暂停的发布不能启动实例, 有实例时只能级联删除
	@Test
	public void deploymentStates() throws Exception {
		// Type File passes the zip's content as a string for org2, which gives a second, separate
		// deployment.
		String def = service.createDeployment("u1", "org2", FileUtil.file2String(new File(root, "Leave.zip")), "File", "WF", "", "");
		String id = value(def, "ID"), dep = value(def, "DEPLOYMENTID");
		// TITLE is taken from the process description inside the zip.
		assertEquals("Leave request", sql("SELECT TITLE FROM AEE_FLOW_DEPLOYMENT WHERE DBID_=" + dep));
		service.suspendDeployment("", "", dep, "", "", "", "");
		// Starting from a suspended deployment must throw IllegalStateException. fail runs only if
		// nothing was thrown.
		try {
			service.startFlowInstance(A, "org1", "ID", id, "", "{}", "{}", "");
			fail("suspended");
		} catch (IllegalStateException e) {
		}
		service.resumeDeployment("", "", dep, "", "", "", "");
		assertEquals("1", value(service.startFlowInstance(A, "org1", "ID", id, "", "{}", "{}", ""), "STATUS"));
		// A plain delete is refused while the instance started above exists. The cascade delete
		// removes both the instance and the definition, so the count for id drops to 0.
		try {
			service.deleteDeployment("", "", dep, "", "", "", "");
			fail("has instances");
		} catch (IllegalStateException e) {
		}
		service.deleteDeploymentCascade("", "", dep, "", "", "", "");
		assertEquals("0", value(service.getFlowContent(A, "", "queryDefinition", "", "", id, ""), "DEFINITIONCOUNT"));
	}

	//流程定义、资源与节点信息
	@Test
	public void readDefinition() throws Exception {
		// The expected values come from the Leave sample: its description, its single start node,
		// Task2's coordinate string and MAXDAYS 10.
		assertEquals("Leave request", value(service.getFlowDefinition("", "", leave, "ID"), "DESCRIPTION"));
		assertEquals("[Start1]", service.getStartActivityNames("", "", leave));
		assertEquals("220,20,90,50", service.getActivityCoordinates("", "", leave, "Task2"));
		String dep = value(service.getFlowDefinition("", "", leave, "ID"), "DEPLOYMENTID");
		// The resource comes back Base64-encoded. Decoded as UTF-8, it must be the jpdl text of
		// the Leave process.
		assertTrue(new String(org.apache.commons.codec.binary.Base64.decodeBase64(service.getDeploymentResourceAsStream("", "", dep, "Leave.jpdl.xml")), "UTF-8").contains("<process name=\"Leave\">"));
		// getOutState lists the states after Task1. getInTransition lists the transitions into the
		// named task.
		assertEquals("Task2", value(service.getFlowContent(A, "", "getOutState", "Deployment", dep, "Task1", ""), "STATE0.NAME"));
		assertEquals("Task1_Task2", value(service.getFlowContent(A, "", "getInTransition", "Deployment", dep, "task", "Task2"), "INTRANSITION0.NAME"));
		assertEquals("10", value(service.getFlowContent(A, "", "getFlowProperty", "Deployment", dep, "", ""), "MAXDAYS"));
	}

	//启动实例(启动检查脚本可拒绝), 按办理人、组、业务对象查任务, 查执行
	@Test
	public void startAndFind() throws Exception {
		String r = start("{FLOW:{NEXTOWNER:'abe'}}");
		assertEquals(",abe,", value(r, "TASK.TASK0.TASK.ASSIGNEE"));
		// Assignees are stored with surrounding commas, so the user query passes ",abe," in the
		// same form.
		assertEquals(task(r, 0), value(service.findUserTasks(A, "", "", ",abe,", "", "", "", ""), "TASK0.TASK.ID"));
		// NEXTGROUP creates a group task, stored with the GROUP_ prefix. The objects {NO:'L9'} let
		// the task be found by business object below.
		r = service.startFlowInstance(A, "org1", "ID", leave, "", "{NO:'L9'}", "{FLOW:{NEXTGROUP:'clerks'}}", "");
		String found = service.findGroupTasks(A, "", instance(r), ",clerks,", "", "", "", "");
		assertEquals("GROUP_,clerks,", value(found, "TASK0.TASK.ASSIGNEE"));
		assertEquals("1", value(service.findUserTasks(A, "", "", "", "", "{NO:'L9'}", "", ""), "TASKCOUNT"));
		assertEquals("active-root", value(service.findExecutions(A, "", instance(r), "", "", "", "", ""), "EXECUTION0.EXECUTION.STATE"));
		// DAYS 40 makes the start check refuse, which returns STATUS -1 rather than throwing.
		assertEquals("-1", value(service.startFlowInstance(A, "org1", "ID", leave, "", "{DAYS:40}", "{}", ""), "STATUS"));
	}

	//流程参数、对象、结果, 按任务或执行读写
	@Test
	public void variables() throws Exception {
		String r = start("{FLOW:{NEXTOWNER:'amy'}}");
		String t = task(r, 0), pi = instance(r);
		// Objects, params and results are separate stores. Each is written by task id and read
		// back by execution id, or the reverse, to show that both keys reach the same instance.
		service.setFlowObject(A, "", "Task", t, "DAYS", "3");
		service.setFlowParam(A, "", "Execution", pi, "FLOW.REMARK", "urgent");
		service.setFlowResult(A, "", "Task", t, "SCORE", "80");
		assertEquals("3", service.getFlowObject(A, "", "Execution", pi, "DAYS"));
		assertEquals("urgent", service.getFlowParam(A, "", "Task", t, "FLOW.REMARK"));
		assertEquals("80", service.getFlowResult(A, "", "Execution", pi, "SCORE"));
		// The plural setters take a JSON of several keys and overwrite the single values set
		// above.
		service.setFlowObjects(A, "", "Execution", pi, "{DAYS:'5'}");
		service.setFlowResults(A, "", "Task", t, "{SCORE:'1'}");
		assertEquals("5", value(service.getFlowObjects(A, "", "Task", t), "DAYS"));
		assertEquals("1", value(service.getFlowResults(A, "", "Execution", pi), "SCORE"));
		// FLOW.OWNER was filled from NEXTOWNER when the first task was created.
		assertEquals("amy", value(service.getFlowParams(A, "", "Task", t), "FLOW.OWNER"));
	}

	//缺省出线走完: 结束后从归档表读回流程变量, 实例消失, 历史可报表
	@Test
	public void completeToEnd() throws Exception {
		// Decision1_End1 ends the instance, so no task comes back and the last completer becomes
		// the closer.
		String r = toDecision("Decision1_End1", "");
		String pi = instance(r);
		assertEquals("0", value(r, "TASK.TASKCOUNT"));
		assertEquals("bob", value(r, "FLOW.CLOSER"));
		// An ended instance drops out of the live query and stays only in the history table, with
		// state ended.
		assertEquals("0", value(service.getFlowContent(A, "", "queryInstance", "", "", pi, ""), "INSTANCECOUNT"));
		assertEquals("ended", sql("SELECT STATE_ FROM AEE_FLOW_HIST_PROCINST WHERE ID_='" + pi + "'"));
		// The action list of the ended instance still shows the first transition taken.
		assertEquals("Task1_Task2", value(service.getFlowContent(A, "", "getActionList", "Instance", pi, "", ""), "ACTION0.TRANSITION"));
		// Report2 renders HTML that contains the definition id in a cell.
		assertTrue(service.getFlowContent(A, "", "getReport", "Report2", "", "", "").contains("<td>" + leave + "</td>"));
	}

	//推动执行: 当前任务按缺省出线离开
	@Test
	public void signal() throws Exception {
		String pi = instance(start("{FLOW:{NEXTOWNER:'amy'}}"));
		// Signalling makes Task1 leave by its default transition, and the params set Task2's
		// assignee.
		assertEquals("1", value(service.signalExecutionById(A, "", pi, "", "", "", "{FLOW:{NEXTOWNER:'bob'}}", ""), "STATUS"));
		String found = service.findUserTasks(A, "", pi, "", "", "", "", "");
		assertEquals("Task2", value(found, "TASK0.TASK.NAME"));
		assertEquals(",bob,", value(found, "TASK0.TASK.ASSIGNEE"));
	}

	//任务管理: 指派、领取、参与人、子任务、删除
	@Test
	public void taskAdmin() throws Exception {
		String t = task(start("{FLOW:{NEXTOWNER:'amy'}}"), 0);
		// takeTask after assignTask replaces the assignee, so gina ends up holding the task.
		service.assignTask(A, "", t, "frank", "", "", "", "");
		service.takeTask(A, "", t, "gina", "", "", "", "");
		assertEquals(",gina,", value(service.getFlowTask(A, "", t, ""), "ASSIGNEE"));
		service.addTaskParticipatingUser(A, "", t, "henry", "candidate", "", "", "", "");
		service.addTaskParticipatingGroup(A, "", t, "clerks", "candidate", "", "", "", "");
		service.removeTaskParticipatingUser(A, "", t, "henry", "candidate", "", "", "", "");
		String parts = service.getTaskParticipations(A, "", t);
		// parts is the failure message, so the whole participation list is shown if the check
		// fails.
		assertTrue(parts, parts.contains("clerks") && !parts.contains("henry"));
		// newTask with this task id as its parent creates a subtask.
		service.newTask(A, "", t, "", "", "", "");
		assertNotEquals("[]", service.getTaskSubTasks(A, "", t));
		// The reason given to deleteTask is stored as the history state, and the task leaves the
		// assignee's list.
		service.deleteTask(A, "", t, "withdrawn", "", "", "");
		assertEquals("withdrawn", sql("SELECT STATE_ FROM AEE_FLOW_HIST_TASK WHERE DBID_=" + t));
		assertEquals("0", value(service.findUserTasks(A, "", "", ",gina,", "", "", "", ""), "TASKCOUNT"));
	}

	//终止与删除实例
	@Test
	public void instanceAdmin() throws Exception {
		String pi = instance(start("{FLOW:{NEXTOWNER:'ivan'}}"));
		// endFlowInstance stores its reason as the history state. The cascade delete below removes
		// the history row as well, so that query returns "".
		service.endFlowInstance(A, "", pi, "cancel", "", "", "");
		assertEquals("cancel", sql("SELECT STATE_ FROM AEE_FLOW_HIST_PROCINST WHERE ID_='" + pi + "'"));
		pi = instance(start("{FLOW:{NEXTOWNER:'ivan'}}"));
		service.deleteFlowInstanceCascade(A, "", pi, "", "", "", "");
		assertEquals("", sql("SELECT STATE_ FROM AEE_FLOW_HIST_PROCINST WHERE ID_='" + pi + "'"));
		assertEquals("0", value(service.findUserTasks(A, "", pi, "", "", "", "", ""), "TASKCOUNT"));
	}

	//Socket: 一行 JSON 一个交易 (TradeFlowHandler)
	@Test
	public void socket() throws Exception {
		// The listener takes one JSON trade per line and answers with one line, so each readLine
		// pairs with the request before it.
		Socket s = new Socket("127.0.0.1", socketPort);
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
		// PARAMS is a JSON string inside the JSON, hence the double quotes around the
		// single-quoted inner object.
		out.println("{TRADECODE:'startFlowInstance',APPID:'APP1',FLOWID:'org1',TYPE:'ID',ID:'" + leave + "',PROPERTY:'',OBJECTS:'{}',PARAMS:\"{FLOW:{NEXTOWNER:'kim'}}\",RESULT:''}");
		String r = in.readLine();
		out.println("{TRADECODE:'completeTask',APPID:'APP1',FLOWID:'kim',TASKID:'" + task(r, 0) + "',TYPE:'',OBJECTS:'',PARAMS:\"{FLOW:{NEXTOWNER:'lee'}}\",RESULT:''}");
		assertEquals(",lee,", value(in.readLine(), "TASK.TASK0.TASK.ASSIGNEE"));
		s.close();
	}

	//任务到期 (PARAMS.FLOW.EXPIRETIME 为当前分钟) 时 ExpireJob 执行 ActivityExpire_<任务>.js
	@Test
	public void expireJob() throws Exception {
		String r = start("{FLOW:{NEXTOWNER:'max'}}"), at;
		do {	//作业执行中跨了分钟时, 它看到的可能已是下一分钟: 以新的分钟再执行, 直到作业前后是同一分钟
			at = DateUtil.getNowTime("yyyy-MM-dd HH:mm");
			service.setFlowParam(A, "", "Task", task(r, 0), "FLOW.EXPIRETIME", at);
			// The job runs directly with a null context instead of through the scheduler.
			new ExpireJob().execute(null);
		} while (!at.equals(DateUtil.getNowTime("yyyy-MM-dd HH:mm")));
		// The expiry script writes the task name, instance and minute to FLOW_EXPIRE_LOG. The
		// minute matched is the one that the loop confirmed.
		assertEquals("Task1", sql("SELECT STATE FROM FLOW_EXPIRE_LOG WHERE INSTANCEID='" + instance(r) + "' AND EXPIRETIME='" + at + "'"));
	}

	//流程脚本经 AppID 数据源 (如 execFlowTask) 取流水号, 用 conf/flow/aee_flow.sql 中的 SY_SERIALNO
	@Test
	public void scriptSerialNo() throws Exception {
		DataObject o = new DataObject();
		// The connection comes from the engine's data source for APP1.
		o.setConnection(FlowEngine.getConnection(A));
		// The expected LV001 is the LV prefix followed by a three-digit number.
		assertEquals("LV001", o.eval("return getSerialNo('LV', '', 3);"));
		// The test opened this connection, so it closes it.
		o.getConnection().close();
	}

	//判断取 FLOW.DECISION 为出线; 没有 DECISION 时提交失败, 任务与节点不变 (同 jBPM 回滚), 补上 DECISION 可再提交
	@Test
	public void decisionByFlowDecision() throws Exception {
		// Builds one instance up to Task2, with bob as the assignee.
		String t = task(complete("alice", task(start("{FLOW:{NEXTOWNER:'alice'}}"), 0), "", "{FLOW:{NEXTOWNER:'bob'}}", ""), 0);
		try {
			// Without DECISION, completing the task throws IllegalArgumentException naming the
			// empty transition and Decision1. The task stays open, so the same id is completed
			// again below.
			complete("bob", t, "", "", "");
			fail("no DECISION");
		} catch (IllegalArgumentException e) {
			assertEquals("no transition '' from Decision1", e.getMessage());
		}
		// Decision1_Fork1 opens two branches: CounterSign1 for bob and carol, and Task3 owned by
		// erin.
		String r = complete("bob", t, "", "{FLOW:{NEXTOWNER:'bob,carol'}}", "{DECISION:'Decision1_Fork1',Task3:{OWNER:'erin'}}");
		assertEquals("2", value(r, "TASK.TASKCOUNT"));
		assertEquals("CounterSign1", value(r, "TASK.TASK0.TASK.NAME"));
		assertEquals(",erin,", value(r, "TASK.TASK1.TASK.ASSIGNEE"));
	}

	//分支: 汇合等到所有分支到达 (会签全部投票后提交) 才继续到结束
	@Test
	public void joinWaitsForAllBranches() throws Exception {
		String r = toDecision("Decision1_Fork1", "bob,carol");
		String cs = task(r, 0), t3 = task(r, 1), pi = instance(r);
		// Finishing Task3 first reports FORK 1 with no new task. The instance stays live because
		// the join waits for the countersign branch.
		r = complete("erin", t3, "", "", "");
		assertEquals("1", value(r, "FORK"));
		assertEquals("0", value(r, "TASK.TASKCOUNT"));
		assertEquals("1", value(service.getFlowContent(A, "", "queryInstance", "", "", pi, ""), "INSTANCECOUNT"));
		// After one vote the instance still exists. The second vote finishes the countersign, the
		// join fires, and the instance ends.
		assertEquals("投票成功", value(service.doFlowAction(A, "", "vote", cs, "bob", "1", "", "", "", ""), "MESSAGE"));
		assertEquals("1", value(service.getFlowContent(A, "", "queryInstance", "", "", pi, ""), "INSTANCECOUNT"));
		r = service.doFlowAction(A, "", "vote", cs, "carol", "1", "", "", "", "");
		assertEquals("1", value(r, "STATUS"));
		assertEquals("0", value(service.getFlowContent(A, "", "queryInstance", "", "", pi, ""), "INSTANCECOUNT"));
		assertEquals("ended", sql("SELECT STATE_ FROM AEE_FLOW_HIST_PROCINST WHERE ID_='" + pi + "'"));
	}

	//收回 "0" 与退回 "-1" 回到上一任务并交给其原办理人; NEXTSTATE 可跳到任一节点
	@Test
	public void recallReturnAndJump() throws Exception {
		String r = start("{FLOW:{NEXTOWNER:'alice'}}");
		r = complete("alice", task(r, 0), "", "{FLOW:{NEXTOWNER:'bob'}}", "");
		// Outcome "0" goes back to Task1 and restores alice as assignee. PARAMS records the
		// transition name used.
		r = complete("bob", task(r, 0), "0", "", "");
		assertEquals("Task1", value(r, "TASK.TASK0.TASK.NAME"));
		assertEquals(",alice,", value(r, "TASK.TASK0.TASK.ASSIGNEE"));
		assertEquals("收回", value(r, "PARAMS.FLOW.TRANSITIONNAME"));
		r = complete("alice", task(r, 0), "Task1_Task2", "{FLOW:{NEXTOWNER:'bob'}}", "");
		// Outcome "-1" likewise goes back to Task1 with alice as assignee.
		r = complete("bob", task(r, 0), "-1", "", "");
		assertEquals(",alice,", value(r, "TASK.TASK0.TASK.ASSIGNEE"));
		assertEquals("退回", value(r, "PARAMS.FLOW.TRANSITIONNAME"));
		// NEXTSTATE End1 jumps straight to the end node, which is recorded as ENDACTIVITY_.
		r = complete("alice", task(r, 0), "", "{FLOW:{NEXTSTATE:'End1'}}", "");
		assertEquals("0", value(r, "TASK.TASKCOUNT"));
		assertEquals("End1", sql("SELECT ENDACTIVITY_ FROM AEE_FLOW_HIST_PROCINST WHERE ID_='" + instance(r) + "'"));
	}

	//办理人不作校验: 别人也能提交; 已提交的任务不能再提交
	@Test
	public void taskCompletedByAnotherUser() throws Exception {
		String t = task(start("{FLOW:{NEXTOWNER:'alice'}}"), 0);
		// The engine accepts a completion from a user other than the assignee. History still shows
		// the original assignee.
		String r = complete("mallory", t, "", "{FLOW:{NEXTOWNER:'bob'}}", "");
		assertEquals("Task2", value(r, "TASK.TASK0.TASK.NAME"));
		assertEquals(",alice,", sql("SELECT ASSIGNEE_ FROM AEE_FLOW_HIST_TASK WHERE DBID_=" + t));
		// Completing the same task a second time must throw, and the task must not be left in
		// FlowEngine.CurrentTask.
		try {
			complete("alice", t, "", "", "");
			fail("completed twice");
		} catch (Exception e) {
		}
		assertFalse(FlowEngine.CurrentTask.containsKey(t));
	}
}
