<h3>Flickr portlet help</h3>
<p><b>My</b> shows the buddy icon and photos of the profile user, oldest first, page by page.
Set the profile user's Flickr name with the link beside it, or sign in to Flickr: open the sign-in
link, approve, then press the button beside it. Signed in, you can add and delete your own photos.</p>
<p><b>Contacts</b> lists the profile user's contacts (when signed in, your own friends and family);
choose one to see that contact's photos.</p>
<p>Maximize the window to see more photos on a page.</p>
