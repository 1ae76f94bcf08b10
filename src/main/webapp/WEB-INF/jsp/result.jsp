<%@ page contentType="text/html; charset=GBK" pageEncoding="UTF-8"%>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core"%>
<html>
<head><title>付款结果</title></head>
<body>
<h2>响应包体</h2>
<table>
<c:forTokens var="p" delims="," items="memberCode,status,errorCode,errorMsg">
	<tr><td>${p}</td><td><c:out value="${pkiResponseBody[p]}"/></td></tr>
</c:forTokens>
</table>
<c:if test="${responseBody != null}">
<h2>付款结果</h2>
<table>
<c:forTokens var="p" delims="," items="orderSeqId,fee,status,errorCode,errorMsg,bankErrorCode,bankErrorMsg">
	<tr><td>${p}</td><td><c:out value="${responseBody[p]}"/></td></tr>
</c:forTokens>
</table>
<h2>付款明细</h2>
<table>
<c:forTokens var="p" delims=","
	items="applyDate,merchantId,payerAcctCode,payerName,amt,name,bank,bankAcctNo,branchBank,province,city,cur,payeeType,feeType,rechargeType,phoneNoteFlag,period,bankPurpose,bankMemo,payeeNote,payeeMobile,payeeEmail,memo,merchantMemo1,merchantMemo2,merchantMemo3">
	<tr><td>${p}</td><td><c:out value="${resultItem[p]}"/></td></tr>
</c:forTokens>
</table>
</c:if>
<a href="index.do">返回</a>
</body>
</html>
