<!DOCTYPE html>
<!-- Stand-in for the academic system's single-sign-on web app page (login_sso.aspx): shows the web app
     the query's choice names (1 course selection, 2 level-exam sign-up) and calls the app's MobileJavaApi bridge. -->
<html>
<head>
<meta charset="utf-8">
<title>教务Web应用</title>
<script>
function param(name) {
	var m = new RegExp("[?&]" + name + "=([^&]*)").exec(location.search);
	return m ? decodeURIComponent(m[1]) : "";
}
function api() {
	return window.MobileJavaApi;
}
window.onload = function () {
	var apps = { "1": "移动选课", "2": "等级考试报名" };
	var name = apps[param("choice")];
	if (!name) {
		api().ShowAlertQuit("未知的应用");
		return;
	}
	document.getElementById("title").innerText = name;
	document.getElementById("uid").innerText = param("uid");
};
</script>
</head>
<body>
<h3 id="title"></h3>
<p>学号：<span id="uid"></span></p>
<button onclick="api().ShowAlert('提交成功')">提交</button>
<button onclick="api().GoBack()">返回</button>
<button onclick="api().ShowAlertQuit('已退出')">完成</button>
<button onclick="api().Quit()">退出</button>
</body>
</html>
