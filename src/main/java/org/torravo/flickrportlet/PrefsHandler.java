/*
 * Reads and writes portlet preferences through the current PortletRequest and copies the user name
 * and a window-state-dependent page size into a PrefsBean. setRequest must come before any other
 * call, because every preference access goes through getRequest, and changes made with setUserName
 * last only after store.
 */
package org.torravo.flickrportlet;

import java.io.IOException;

import javax.portlet.PortletPreferences;
import javax.portlet.PortletRequest;
import javax.portlet.ReadOnlyException;
import javax.portlet.ValidatorException;
import javax.portlet.WindowState;

/**
 * handler for preferences actions
 *
 */
public class PrefsHandler {

    private PortletRequest request = null;
    private PrefsBean prefsBean;

    /**
     * fails fast with IllegalStateException when setRequest has not been called.
     */
    private PortletRequest getRequest() {

        if (request == null) {
            throw new IllegalStateException("request is not set");
        }

        return request;
    }

    public void setRequest(PortletRequest request) {
        this.request = request;
    }

    public void setUserName(String val) throws ReadOnlyException {
        getPreferences().setValue("userName", val);
    }

    private String getPreference(String key) {
        PortletPreferences prefs = getPreferences();
        String val = prefs.getValue(key, null);
        return val;
    }

    private int getIntPreference(String key) {
        PortletPreferences prefs = getPreferences();
        String val = prefs.getValue(key, null);
        // a missing or non-numeric value makes Integer.valueOf throw NumberFormatException.
        return Integer.valueOf(val);
    }

    private void setPreference(String key, String val) throws ReadOnlyException {
        PortletPreferences prefs = getPreferences();
        prefs.setValue(key, val);
    }

    private PortletPreferences getPreferences() {
        PortletPreferences prefs = getRequest().getPreferences();
        return prefs;
    }

    public void store() throws IOException, ValidatorException {
        getPreferences().store();
    }

    public PrefsBean getPrefsBean() {
        return prefsBean;
    }

    /**
     * fills the bean as it is set, so later preference changes reach it only when it is set again.
     */
    public void setPrefsBean(PrefsBean prefsBean) {
        this.prefsBean = prefsBean;

        prefsBean.setUserName(getPreference("userName"));

        // only a maximized window uses perPageMaximized; normal and minimized windows both use
        // perPageMinimized.
        if (WindowState.MAXIMIZED.equals(request.getWindowState())) {
            prefsBean.setPerPage(getIntPreference("perPageMaximized"));
        } else {
            prefsBean.setPerPage(getIntPreference("perPageMinimized"));
        }
    }

}
