<%@ include file="init.jspf" %>
<%@ include file="tabs.jspf" %>
<% try { %>
<% if (authHandler.isAuthenticated()) { %>
<p>Signed in to Flickr as <b><%= authHandler.getUserName() %></b>.
<a href="<portlet:actionURL><portlet:param name="action" value="clear-user"/></portlet:actionURL>">Sign out</a> | <a href="<portlet:actionURL><portlet:param name="action" value="navigate-add"/></portlet:actionURL>">Add photos</a></p>
<% } else { %>
<form method="post" action="<portlet:actionURL><portlet:param name="action" value="authenticate"/></portlet:actionURL>">
<a href="<%= authHandler.getAuthUrl() %>" target="_blank">Sign in to Flickr</a>, approve, then
<input type="submit" value="Signed in"/></form>
<% } %>
<% if (userName == null || userName.length() == 0) { %>
<p><a href="<portlet:actionURL><portlet:param name="action" value="navigate-setUserName"/></portlet:actionURL>">Set the profile user name</a></p>
<% } else { %>
<p>Profile user <b><%= userName %></b>
<a href="<portlet:actionURL><portlet:param name="action" value="navigate-setUserName"/></portlet:actionURL>">change</a> | <a href="<portlet:actionURL><portlet:param name="action" value="clear-user"/></portlet:actionURL>">clear</a></p>
<%
	MyBean myBean = new MyBean();
	MyHandler myHandler = new MyHandler();
	myHandler.setPrefsBean(prefsBean);
	myHandler.setMyBean(myBean);
%>
<img src="<%= myBean.getBuddyIconUrl() %>" alt="buddy icon"/>
<%@ include file="photos.jspf" %>
<% } %>
<% } catch (Exception e) { %><%= error(e) %><% } %>
