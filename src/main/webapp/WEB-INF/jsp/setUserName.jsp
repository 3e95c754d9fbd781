<%@ include file="init.jspf" %>
<form method="post" action="<portlet:actionURL><portlet:param name="action" value="set-user-name"/></portlet:actionURL>">
Flickr user name <input type="text" name="userNameInputText" value="<%= userName == null ? "" : userName %>"/>
<input type="submit" name="submit" value="Set"/></form>
<p><a href="<portlet:actionURL><portlet:param name="action" value="navigate-back"/></portlet:actionURL>">Back</a></p>
