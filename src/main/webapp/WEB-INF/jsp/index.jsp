<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>单笔付款</title></head>
<body>
<h2>单笔付款</h2>
<form method="post" action="doPay.do">
<table>
<c:forTokens var="field" delims=","
	items="member-code,apply-date,merchant-id,payer-acct-code,payer-name,amt,name,bank,bank-acct-no,branch-bank,province,city,cur,payee-type,fee-type,recharge-type,phone-note-flag,period,bank-purpose,bank-memo,payee-note,payee-mobile,payee-mail,memo,merchant-memo1,merchant-memo2,merchant-memo3">
	<tr><td>${field}</td><td><input type="text" name="${field}"/></td></tr>
</c:forTokens>
</table>
<input type="submit" value="付款"/>
</form>
</body>
</html>
