<%@ include file="init.jspf" %>
<%@ include file="tabs.jspf" %>
<%
	try {
		ContactsHandler contactsHandler = new ContactsHandler();
		contactsHandler.setPrefsBean(prefsBean);
		contactsHandler.setAuthHandler(authHandler);
		contactsHandler.setContactsBean(contactsBean);
		if (!contactsBean.isLoaded()) {
%><p>Set the profile user name on the My tab first.</p><%
		} else if (contactsBean.getSelectedContact() == null) {
%><p>No contacts.</p><%
		} else {
%>
<form method="post" action="<portlet:actionURL><portlet:param name="action" value="select-contact"/></portlet:actionURL>">
<select name="selectedContact"><% for (ContactsResponse.Contact contact : contactsBean.getContacts()) { %>
<option value="<%= contact.getNsId() %>"<%= contact == contactsBean.getSelectedContact() ? " selected" : "" %>><%= contact.getUserName() %></option><% } %>
</select> <input type="submit" value="Show"/></form>
<img src="<%= contactsBean.getSelectedContactBuddyIconUrl() %>" alt="buddy icon"/>
<%@ include file="photos.jspf" %>
<% } } catch (Exception e) { %><%= error(e) %><% } %>
