// Stand-in for the repository browser: holds the connected repository, logs in through a dialog
// and lets the user choose an object version of a file type in a dialog.
package com.spss.pes.jaxws;

import com.spss.pes.util.RepositoryFileType;
import com.spss.repository.client.application.RepositoryServerException;
import com.spss.repository.client.application.jaxws.Repository;
import com.spss.repository.client.application.jaxws.RepositoryConnectionDescriptor;
import com.spss.repository.client.application.jaxws.RepositoryFileVersion;
import com.spss.repository.server.RepositoryServer;

import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class PESBrowser
{
    private static Repository repository;

    public static boolean isLoginNeeded()
    {
        return repository == null;
    }

    public static void setRepository(Repository r)
    {
        repository = r;
    }

    public static Repository getRepository()
    {
        return repository;
    }

    /** The browse dialog lists the one type it is asked for, so this stand-in keeps nothing here. */
    public static void setDesignatedFileTypes(RepositoryFileType[] types)
    {
    }

    /**
     * Asks for a user and password and connects to the browser's server on OK; without a display
     * it does nothing.
     */
    public static void connectSPSSToRepository(boolean flag)
    {
        if (GraphicsEnvironment.isHeadless())
            return;
        JTextField user = new JTextField(15);
        JPasswordField password = new JPasswordField(15);
        JPanel panel = new JPanel(new GridLayout(2, 2, 5, 5));
        panel.add(new JLabel("User:"));
        panel.add(user);
        panel.add(new JLabel("Password:"));
        panel.add(password);
        String url = RepositoryServer.get().getUrl();
        if (JOptionPane.showConfirmDialog(null, panel, "Log in to " + url, JOptionPane.OK_CANCEL_OPTION,
                JOptionPane.PLAIN_MESSAGE) != JOptionPane.OK_OPTION)
            return;
        try
        {
            repository = new Repository(new RepositoryConnectionDescriptor(url, user.getText(), null,
                    new String(password.getPassword())), false);
        }
        catch (RepositoryServerException e)
        {
            JOptionPane.showMessageDialog(null, e.getMessage(), "Log in", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Lists every object version of the type's MIME type (path and label) and answers the one
     * chosen, or null on cancel.
     */
    public static RepositoryFileVersion doRetrieveObjectAsRepositoryFileVersion(RepositoryFileType type,
            boolean a, boolean b, boolean c)
    {
        List<RepositoryFileVersion> versions = repository.listFileVersions(type.getMimeType());
        JList<RepositoryFileVersion> list = new JList<RepositoryFileVersion>(versions.toArray(new RepositoryFileVersion[0]));
        list.setCellRenderer(new DefaultListCellRenderer()
        {
            private static final long serialVersionUID = 1L;

            @Override
            public java.awt.Component getListCellRendererComponent(JList<?> l, Object value, int index,
                    boolean selected, boolean focus)
            {
                RepositoryFileVersion v = (RepositoryFileVersion)value;
                super.getListCellRendererComponent(l, v.getFullPathName() + "   " + v.getLabel(), index, selected, focus);
                setIcon(type.getIcon());
                return this;
            }
        });
        int answer = JOptionPane.showConfirmDialog(null, new JScrollPane(list), "Retrieve " + type.getResourceString(),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        return answer == JOptionPane.OK_OPTION ? list.getSelectedValue() : null;
    }
}
