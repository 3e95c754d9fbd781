<%@ include file="init.jspf" %>
<form method="post" enctype="multipart/form-data" action="<portlet:actionURL/>">
<% for (int i = 1; i <= 3; i++) { %>
<p>Photo <input type="file" name="photo<%= i %>"/> title <input type="text" name="photo<%= i %>_title"/></p>
<% } %>
<input type="submit" name="submit" value="Upload"/></form>
<p><a href="<portlet:actionURL><portlet:param name="action" value="navigate-back"/></portlet:actionURL>">Back</a></p>
