package org.ow2.petals.tools.webconsole.uibeans;

import java.io.IOException;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.ow2.opensuit.core.error.NonLocalizedError;
import org.ow2.opensuit.core.impl.multiparts.IFileUploadPart;
import org.ow2.petals.tools.webconsole.business.InstallServiceAssemblyBBean;
import org.ow2.petals.tools.webconsole.services.PetalsServiceTechnicalException;
import org.ow2.petals.tools.webconsole.to.SUReportTO;
import org.ow2.petals.tools.webconsole.uibeans.utils.UIResult;
import org.ow2.petals.tools.webconsole.utils.GeneralHelper;
import org.ow2.petals.tools.webconsole.utils.PetalsConsoleException;

/**
 * Backs the service assembly installation page. It keeps the chosen source ("local" upload or
 * "url"), the stored upload name, the target server and the SU reports returned by installations.
 * The business bean is transient, so it is rebuilt through getBusinessBean after the bean is
 * deserialized.
 */
public class InstallServiceAssemblyUIBean implements Serializable {

    /** UID */
    private static final long serialVersionUID = -1146948266710729469L;

    /** Logger used in {@link InstallServiceAssemblyUIBean} */
    private static final Log LOGGER = LogFactory.getLog(InstallServiceAssemblyUIBean.class);

    /** Upload File Name */
    private String fileName;

    /** Installation business bean */
    private transient InstallServiceAssemblyBBean businessBean;

    /** component install on if target is distributed installation (can be null) */
    private String serverName;

    /** Service Assembly URL */
    private String url;

    /** Service Assembly visibility */
    private String visibility;

    /** List of visibilities */
    private List<String> visibilities;

    /** url visibility */
    private boolean urlVisibility;

    /** local visibility */
    private boolean localVisibility;
    
    /** List of SU reports */
    private List<SUReportTO> suReportTOs = new ArrayList<SUReportTO>();

    /**
     * Default constructor
     * 
     * @throws NonLocalizedError
     *             If an I/O problem occurred during the constructor
     */
    public InstallServiceAssemblyUIBean() throws NonLocalizedError {

        // Loading visibilities on the environment
        try {
            // loadVisibilities always adds "url", so the list is never empty and get(0) below
            // cannot fail.
            this.visibilities = loadVisibilities();
        } catch (IOException e) {
            LOGGER.error("Error occurred during InstallServiceAssemblyUIBean constructor", e);

            // Error handling
            throw new NonLocalizedError(ManagementUIBean.IOEXCEPTION_ERROR, e.getLocalizedMessage(), e);
        }

        // The default source follows the first entry. A non-distributed installation gives
        // ["local", "url"] and defaults to "local"; a distributed one gives ["url"] and defaults
        // to "url".
        if ("local".equals(visibilities.get(0))) {
            this.visibility = "local";
            this.localVisibility = true;
        } else {
            this.visibility = "url";
            this.urlVisibility = true;
            this.localVisibility = false;

        }

        // Created eagerly here, but the transient field is null again after deserialization, so
        // other methods go through getBusinessBean.
        this.businessBean = new InstallServiceAssemblyBBean();
    }

    /**
     * Loading the visibilities, and checks if the installation is distributed or not.
     * 
     * @return All user's visibilities
     * @throws IOException
     *             If an I/O problem occurred during the constructor
     */
    private List<String> loadVisibilities() throws IOException {

        final List<String> vis = new ArrayList<String>();
        // "local" must be added before "url" because the constructor takes index 0 as the default
        // source.
        if (!GeneralHelper.checkDistributedInstallation()) {
            vis.add("local");
        }
        vis.add("url");

        return vis;
    }

    /**
     * Getter visibility
     * 
     * @return the visibility's service assembly
     */
    public String getVisibility() {
        return this.visibility;
    }

    /**
     * Setter visibility
     * 
     * @param visibility
     *            visibility's service assembly
     */
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    /**
     * Getter visibilities
     * 
     * @return All visibilities
     */
    public List<String> getVisibilities() {
        return this.visibilities;
    }

    /**
     * Setter visibilities
     * 
     * @param visibilities
     *            All visibilities
     */
    public void setVisibilities(List<String> visibilities) {
        this.visibilities = visibilities;
    }

    /**
     * Checks if the visibility is local (Browser)
     * 
     * @return True if visibility is local or false if not
     */
    public boolean getBrowserVisibility() {

        // Requires a non-null visibility; the constructor always sets one.
        if (this.visibility.equals("local")) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the visibility is url
     * 
     * @return True if visibility is url or false if not
     */
    public boolean getUrlVisibility() {

        if (this.visibility.equals("url")) {
            return true;
        }
        return false;
    }

    /**
     * Upload a file
     * 
     * @param file
     *            Files loaded
     * @param serverName
     *            Server name to upload artifact (can be null)
     * @param domainName
     *            Domain name to upload artifact (can be null)
     * @param request
     *            HTTP Request
     * @throws NonLocalizedError
     *             If an I/O problem occurred during the upload
     */
    public void upload(IFileUploadPart file, String serverName, String domainName, HttpServletRequest request)
            throws NonLocalizedError {

        // Copy the file in the repository
        try {

            // Only the content type reported by the upload is checked, by exact case-sensitive
            // match against this list. The file name and contents are not inspected, and a null
            // type is rejected.
            if (!("application/zip".equals(file.getFileContentType()))
                    && !("application/x-compress".equals(file.getFileContentType()))
                    && !("application/x-compressed".equals(file.getFileContentType()))
                    && !("application/x-zip".equals(file.getFileContentType()))
                    && !("application/x-zip-compressed".equals(file.getFileContentType()))
                    && !("application/zip-compressed".equals(file.getFileContentType()))
                    && !("application/x-7zip-compressed".equals(file.getFileContentType()))) {

                LOGGER.warn("Error occurred during service assembly uploading, artefact content-type must be "
                        + "[application/zip] [application/x-compress] [application/x-compressed] [application/x-zip] [application/x-zip-compressed] "
                        + "[application/zip-compressed] [application/x-7zip-compressed]");

                final NonLocalizedError error = new NonLocalizedError(ManagementUIBean.USER_ACTION_ERROR,
                        "Artefact content-type must be "
                                + "[application/zip] [application/x-compress] [application/x-compressed] [application/x-zip] [application/x-zip-compressed] [application/x-7zip-compressed]");
                error.setType((short) 0);
                throw error;
            }

            // fileName changes only after a successful store, so a later rejected upload leaves
            // the previously stored file in use for a local install.
            this.fileName = getBusinessBean().storeServiceAssembly(file, request);

        } catch (IOException e) {
            LOGGER.error("Error occurred during service assembly uploading", e);

            // Error handling
            throw new NonLocalizedError(ManagementUIBean.IOEXCEPTION_ERROR, e.getLocalizedMessage(), e);
        }

        // Reached only when the store succeeded; a rejected or failed upload keeps the previous
        // serverName.
        this.serverName = serverName;
    }

    /**
     * Getter URL
     * 
     * @return URL
     */
    public String getUrl() {
        return this.url;
    }

    /**
     * Setter URL
     * 
     * @param url
     *            URL service assembly
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Installs a service assembly according to the latest parameters set
     * 
     * @param request
     *            Request
     * @param serverName
     *            Server name to upload artifact (can be null)
     * @return Result of Installation (SUCCESS)
     * @throws NonLocalizedError
     *             If an problem occurred during the installation
     */
    public String install(HttpServletRequest request, String serverName) throws NonLocalizedError {

        // An explicit argument takes precedence over the "serverName" request parameter; both may
        // be null.
        if (serverName != null) {
            this.serverName = serverName;
        } else {
            this.serverName = request.getParameter("serverName");
        }

        // The session must hold "managementUIBean": it is passed to the business bean and
        // reconnected at the end.
        final ManagementUIBean ui = (ManagementUIBean) request.getSession().getAttribute("managementUIBean");

        // A visibility other than "url" or "local" installs nothing, yet still reconnects and
        // returns success.
        if (this.visibility.equals("url")) {

            try {
                // Reports are appended, never replaced, so getReports lists every report collected
                // by this bean instance.
                this.suReportTOs.addAll(getBusinessBean().beginURLInstallation(ui, this.url, this.serverName, request));
            } catch (MalformedURLException e) {
                LOGGER.error("Error occurred during service assembly installation", e);

                NonLocalizedError error = new NonLocalizedError(ManagementUIBean.MALFORMED_URL_ERROR, e.getLocalizedMessage());
                error.setType((short) 1);
                throw error;
            } catch (PetalsServiceTechnicalException e) {
                LOGGER.error("Error occurred during service assembly installation", e);

                NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR, e.getMessage(), e);
                error.setType((short) 1);
                throw error;
            } catch (PetalsConsoleException e) {
                LOGGER.error("Error occurred during service assembly installation", e);

                NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_CONSOLE_ERROR, e.getMessage(), e);
                error.setType((short) 1);
                throw error;
            }
        } else if (this.visibility.equals("local")) {

            // Without a successful upload first, the local path installs nothing and the method
            // still returns success.
            if (fileName != null) {
                try {
                    this.suReportTOs.addAll(getBusinessBean().beginLocalInstallation(request, ui, this.fileName, this.serverName));
                } catch (MalformedURLException e) {
                    LOGGER.error("Error occurred during service assembly installation", e);

                    NonLocalizedError error = new NonLocalizedError(ManagementUIBean.MALFORMED_URL_ERROR, e.getLocalizedMessage());
                    error.setType((short) 1);
                    throw error;
                } catch (PetalsServiceTechnicalException e) {
                    LOGGER.error("Error occurred during service assembly installation", e);

                    NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_SERVICE_ERROR, e.getMessage(), e);
                    error.setType((short) 1);
                    throw error;
                } catch (IOException e) {
                    LOGGER.error("Error occurred during service assembly installation", e);

                    NonLocalizedError error = new NonLocalizedError(ManagementUIBean.IOEXCEPTION_ERROR, e.getLocalizedMessage());
                    error.setType((short) 1);
                    throw error;
                } catch (URISyntaxException e) {
                    LOGGER.error("Error occurred during service assembly installation", e);

                    NonLocalizedError error = new NonLocalizedError(ManagementUIBean.URI_SYNTAX_ERROR, e.getLocalizedMessage());
                    error.setType((short) 1);
                    throw error;
                } catch (PetalsConsoleException e) {
                    LOGGER.error("Error occurred during service assembly installation", e);

                    NonLocalizedError error = new NonLocalizedError(ManagementUIBean.PETALS_CONSOLE_ERROR, e.getMessage(), e);
                    error.setType((short) 1);
                    throw error;
                }
            }
        }

        // Reached only when no installation error was thrown, because every catch above rethrows.
        ui.reconnect(request);
                
        // Return success
        return UIResult.SUCCESS.getValue();
    }

    /**
     * Method which is called when the radio button is pushed. Used to update radio button states
     */
    public void getCheckRadioButton() {

        // Keeps the two radio flags mutually exclusive; an unrecognised visibility leaves both
        // unchanged.
        if (this.visibility.equals("local")) {

            this.localVisibility = true;
            this.urlVisibility = false;

        } else if (this.visibility.equals("url")) {

            this.urlVisibility = true;
            this.localVisibility = false;
        }
    }

    /**
     * Getter local visibility
     * 
     * @return local visibility of service assembly
     */
    public boolean isLocalVisibility() {
        return this.localVisibility;
    }

    /**
     * Setter local visibility
     * 
     * @param localVisibility
     *            local visibility of service assembly
     */
    public void setLocalVisibility(boolean localVisibility) {
        this.localVisibility = localVisibility;
    }

    /**
     * Setter url visibility
     * 
     * @param urlVisibility
     *            url visibility of service assembly
     */
    public void setUrlVisibility(boolean urlVisibility) {
        this.urlVisibility = urlVisibility;
    }

    /**
     * Getter Url visibility
     * 
     * @return url visibility of service assembly
     */
    public boolean isUrlVisibility() {
        return this.urlVisibility;
    }

    /**
     * @return List of SU reports
     */
    public List<SUReportTO> getSuReportTOs() {
        return suReportTOs;
    }

    /**
     * @return SuReports
     */
    public String getReports() {
        // Builds one HTML block per SU report, in list order, after a single leading HTML marker;
        // an empty list gives an empty string.
        StringBuilder str = new StringBuilder();
        if (!suReportTOs.isEmpty()) {
            str.append("\\html\\");
        }

        for(SUReportTO suReportTO : suReportTOs){
            str.append("<b>Report</b><br><br>")
               .append("<b>SU:</b> "+suReportTO.getName())
               .append("<br><br>")
               .append("<b>StackTrace:</b> ")
               .append(suReportTO.getStackTrace())
               .append("<br><br>");
        }
        
        return str.toString();
    }
    
    /**
     * Getter businessBean
     * 
     * @return the businessBean
     */
    protected InstallServiceAssemblyBBean getBusinessBean() {
        // Rebuilds the transient business bean when it is missing, for example after the session
        // was deserialized.
        if (this.businessBean == null) {
            this.businessBean = new InstallServiceAssemblyBBean();
        }
        return this.businessBean;
    }
}
