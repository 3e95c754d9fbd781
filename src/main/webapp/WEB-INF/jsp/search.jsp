<%@ include file="init.jspf" %>
<%@ include file="tabs.jspf" %>
