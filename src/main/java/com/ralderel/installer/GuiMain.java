/*
 * Builds and runs the Swing window of a mod installer, and hands the actual install to
 * ActionHandler. The constructor wraps System.out, creates the handler and requires its manifest
 * to name at least one project, takes the first as PROJECT and only then builds the frame, since
 * the layout reads that project's banner, description, version and footer links. Clicking Install
 * locks the form and runs handler.install on a new thread. sendError and sendSuccessMessage record
 * the result in installed, and a later installMod(false) reads it to choose between showing Start
 * Minecraft and unlocking the form. The static log method appends to the shared text area that the
 * Advanced toggle shows and hides.
 */
package com.ralderel.installer;

import com.ralderel.swing.JHyperLink;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * Handles all user interface and doesn't do much "actual work".
 */
public class GuiMain
{
	/**
	 * Level handed to InstallOutputStream when the constructor wraps System.out; how it is read is
	 * up to that class.
	 */
	public static final int		LOGGING_LEVEL			= 2;

	public static final String	FONT_FACE_DEFAULT		= "Tahoma";
	public static final int		FONT_SIZE_BODY			= 16;
	public static final int		FONT_SIZE_FOOTER		= 9;

	/**
	 * Besides sizing the frame, FRAME_WIDTH is the width the banner is scaled to and the width
	 * given to the advanced log pane.
	 */
	public static final int		FRAME_WIDTH				= 525;
	public static final int		FRAME_HEIGHT			= 400;

	public static final String	SUPPORT_URL				= "http://installer-help.example/";

	/**
	 * Left package-private so main can show the frame once construction has finished.
	 */
	JFrame						frameModInstaller;
	JTextField					textFieldFilepath;
	private JFileChooser		filechooser;
	private JLabel				labelInstalling;
	private JButton				buttonInstall;
	private JLabel				labelOutput;
	private JCheckBox			checkboxBackupWorlds;
	private JCheckBox			checkboxBackupMinecraftjar;
	private JButton				buttonStartMinecraft;
	JButton						advancedButton;
	/**
	 * Static and created when the class loads, so log can append text from any caller, even before
	 * any window exists; text logged early shows up once the pane is made visible.
	 */
	private static JTextArea	TEXTAREA_ADVANCED		= new JTextArea();
	JScrollPane					scrollPane;
	private JButton				buttonBrowse;
	/**
	 * Written by sendError (false) and sendSuccessMessage (true); installMod(false) reads the most
	 * recent value.
	 */
	private boolean				installed;
	ActionHandler				handler;

	/**
	 * Final and set in the constructor before initialize runs, because the title, banner,
	 * description and links are all looked up by this name.
	 */
	public final String			PROJECT;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// Builds the window on the Swing event thread. A constructor failure is only printed, so
		// no window appears.
		EventQueue.invokeLater(new Runnable()
		{
			public void run()
			{
				try
				{
					GuiMain window = new GuiMain();
					window.frameModInstaller.setVisible(true);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Create the application.
	 */
	public GuiMain()
	{
		try
		{
			// If wrapping fails, the exception is swallowed and the original System.out stays in
			// use.
			System.setOut(new InstallOutputStream(System.out, LOGGING_LEVEL));
		}
		catch (Exception e)
		{}

		handler = new ActionHandler(this);

		// Checked before indexing [0] on the next use. An empty project list ends the process with
		// status 1 before any window is built.
		if (handler.manifest.getProjectNames().length < 1)
		{
			System.err.println("The manifest contained within this installer is either missing, corrupt or doesn't contain any projects.");
			System.exit(1);
		}

		this.PROJECT = handler.manifest.getProjectNames()[0];

		// Must run after handler and PROJECT are set, since initialize reads both.
		initialize();
		System.out.println("GUI initialised");
	}

	/**
	 * Log a message to the InformationTextArea.
	 * 
	 * @param message
	 */
	public static void log(String message)
	{
		TEXTAREA_ADVANCED.append(message + "\n");
		// Moving the caret to the end of the text keeps the newest line in view inside the scroll
		// pane.
		TEXTAREA_ADVANCED.setCaretPosition(TEXTAREA_ADVANCED.getText().length());
	}

	/**
	 * Display an error to the user.
	 * 
	 * @param message
	 */
	public void sendError(String message)
	{
		labelOutput.setForeground(new Color(255, 0, 0));
		labelOutput.setText(message);
		// Clearing installed means the next installMod(false) unlocks the form for another attempt
		// instead of offering Start Minecraft.
		installed = false;
	}

	/**
	 * Display a success message to the user.
	 * 
	 * @param message
	 */
	public void sendSuccessMessage(String message)
	{
		labelOutput.setForeground(new Color(0, 128, 0));
		labelOutput.setText(message);
		installed = true;
	}

	/**
	 * Install the mod.
	 * 
	 * @param install
	 */
	public void installMod(boolean install)
	{
		if (install)
		{
			String output = null;

			// A non-null warning lets the user stop before anything is locked. Choosing No returns
			// and leaves the form as it was.
			if ((output = checkMinecraftVersion()) != null)
			{
				int choice = JOptionPane.showConfirmDialog(frameModInstaller, output + "\n\nDo you want to continue installation?", "Version Inconsistency", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (choice == JOptionPane.NO_OPTION)
					return;
			}

			// Locks the path and backup options for the whole run. The loading label appears in
			// the same grid cell the Install button leaves.
			checkboxBackupWorlds.setEnabled(false);
			checkboxBackupMinecraftjar.setEnabled(false);
			buttonBrowse.setEnabled(false);
			buttonInstall.setVisible(false);
			labelInstalling.setVisible(true);

			// The install runs off the event thread so the window keeps repainting and the loading
			// animation keeps moving. The path and checkbox values are read on that thread, but
			// the controls are already disabled, so they cannot change.
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						handler.install(PROJECT, handler.files, Util.INSTALLBASE, new File(textFieldFilepath.getText()), handler.manifest, checkboxBackupMinecraftjar.isSelected(), checkboxBackupWorlds.isSelected());
					}
					catch (Exception e)
					{
						// A thrown exception is only printed here; the form is not changed by this
						// catch.
						e.printStackTrace();
					}
				}
			}).start();
		}
		else
		{
			// Finishing branch: it hides the loading label, then either offers Start Minecraft
			// after a success or restores the controls so the user can try again.
			labelInstalling.setVisible(false);
			if (installed)
			{
				buttonStartMinecraft.setVisible(true);
			}
			else
			{
				checkboxBackupWorlds.setEnabled(true);
				checkboxBackupMinecraftjar.setEnabled(true);
				buttonBrowse.setEnabled(true);
				buttonInstall.setVisible(true);
			}
		}
	}

	/**
	 * Handle the user clicking the Browse button
	 */
	public void browseButtonAction()
	{
		// Only directories can be picked. The chooser opens on the path currently in the field.
		filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		filechooser.setSelectedFile(new File(textFieldFilepath.getText()));

		// With a null parent the dialog is not tied to the installer frame.
		int returnVal = filechooser.showOpenDialog(null); // Determine user choice

		// If the user has chosen something to open...
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{
			File file = filechooser.getSelectedFile();
			// The chosen path is written before the version check, so a user who answers No keeps
			// the new path despite the warning.
			textFieldFilepath.setText(file.getAbsolutePath());
			String output = null;
			if ((output = checkMinecraftVersion()) != null)
			{
				int choice = JOptionPane.showConfirmDialog(frameModInstaller, output + "\n\nDo you want to select another location?", "Version Inconsistency", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				// Answering Yes reopens the chooser through a recursive call. This repeats until a
				// location passes the check, the user answers No, or the dialog is cancelled.
				if (choice == JOptionPane.YES_OPTION)
					browseButtonAction();
			}
		}
	}

	/**
	 * Check to see if this version of Minecraft is allowed or not. Presently works on the basis of a white list only.
	 * 
	 * @return String The disallow message.
	 */
	public String checkMinecraftVersion()
	{
		// Util.getMinecraftVersion may give null for the chosen directory. The loop then never
		// matches, and the message explains that detection failed.
		String mcversion = Util.getMinecraftVersion(textFieldFilepath.getText());
		String[] versions = handler.manifest.getMinecraftVersions(this.PROJECT);
		String verstr = "";

		// Returns null at the first case-insensitive match. Otherwise it collects every supported
		// version. Example: versions {"1.2.5", "1.3.1"} with detected "1.4" builds "1.2.5, 1.3.1,
		// ", which the strip below trims to "1.2.5, 1.3.1".
		for (int i = 0; i < versions.length; i++)
		{
			if (mcversion != null && mcversion.equalsIgnoreCase(versions[i]))
			{
				System.out.println("INFO: Appears to be correct Minecraft (" + mcversion + ") and mod versions (" + versions[i] + ").");
				return null;
			}
			else
			{
				verstr += versions[i] + ", ";
			}
		}

		// Strip trailing comma+space
		verstr = verstr.endsWith(", ") ? verstr.substring(0, verstr.length() - 2) : verstr;

		String message = null;

		// An empty version list leaves message null, so no warning is built.
		if (versions != null && versions.length != 0)
		{
			if (mcversion == null)
			{
				message = "Couldn't detect your current Minecraft version, this could be due to Minecraft.jar not existing " + "at the specified destination, if you're using an old version of Minecraft or an internal error occurred.\n\n" + "This mod supports the following versions: " + verstr + ". ";
			}
			else
			{
				message = "Your current Minecraft version was detected as " + mcversion + ". " + "\nThis mod supports the following versions: " + verstr + ". If you continue to install the mod to this " + "destination it may not work as expected.";
			}
		}

		// Version warnings are currently disabled
		message = null;
		return message;
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize()
	{
		try
		{
			try
			{
				// Uses Nimbus when it is installed. If Nimbus is absent, nothing is thrown and the
				// default look and feel stays. The system look and feel is tried only when the
				// lookup throws, and a failure there is ignored by the outer catch.
				UIManager.LookAndFeelInfo[] info = UIManager.getInstalledLookAndFeels();

				for (int i = 0; i < info.length; i++)
				{
					if ("Nimbus".equals(info[i].getName()))
					{
						UIManager.setLookAndFeel(info[i].getClassName());
						break;
					}
				}
			}
			catch (Exception e)
			{
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			}
		}
		catch (Exception e)
		{}

		filechooser = new JFileChooser();

		frameModInstaller = new JFrame();
		frameModInstaller.setResizable(false);
		frameModInstaller.setIconImage(Toolkit.getDefaultToolkit().getImage(GuiMain.class.getResource("/com/ralderel/images/icon.png")));

		frameModInstaller.setTitle(PROJECT + " -  Installation");
		frameModInstaller.setBounds(100, 100, FRAME_WIDTH, FRAME_HEIGHT);
		// Closing the window ends the JVM, including any install thread still running.
		frameModInstaller.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frameModInstaller.getContentPane().setLayout(new BorderLayout(0, 0));

		JPanel panelTop = new JPanel();
		panelTop.setSize(new Dimension(FRAME_WIDTH, 100));
		// The cast relies on a new JPanel starting with a FlowLayout. Zero gaps let the banner sit
		// flush with the frame edges.
		FlowLayout flow = (FlowLayout) panelTop.getLayout();
		flow.setVgap(0);
		flow.setHgap(0);
		panelTop.setAlignmentY(Component.TOP_ALIGNMENT);
		panelTop.setAlignmentX(Component.LEFT_ALIGNMENT);
		panelTop.setBorder(null);
		frameModInstaller.getContentPane().add(panelTop, BorderLayout.NORTH);

		// Create a JLabel with the logo.
		JLabel labelBanner = new JLabel("");
		labelBanner.setSize(new Dimension(520, 100));
		labelBanner.setVerticalTextPosition(SwingConstants.TOP);
		labelBanner.setVerticalAlignment(SwingConstants.TOP);
		labelBanner.setBorder(null);
		labelBanner.setAlignmentY(Component.TOP_ALIGNMENT);
		labelBanner.setToolTipText(PROJECT);
		// The bundled warning image is the banner by default. It is replaced only when the
		// manifest banner resolves to a file and reads and scales successfully.
		labelBanner.setIcon(new ImageIcon(GuiMain.class.getResource("/com/ralderel/images/warning.png")));

		File tmp = null;
		BufferedImage bi = null;
		try
		{
			// Set a custom banner if one is defined in the installation manifest
			if ((tmp = Util.getFile(handler.manifest.getBanner(this.PROJECT), handler.files)) != null)
			{
				try
				{
					// Scaled to the frame width and to the 100-pixel height given to the top
					// panel.
					bi = Util.scale(ImageIO.read(tmp), FRAME_WIDTH, 100);
				}
				catch (Exception e1)
				{}
			}

			if (bi != null)
			{
				labelBanner.setIcon(new ImageIcon(bi));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		panelTop.add(labelBanner);

		JPanel panelMiddle = new JPanel();
		frameModInstaller.getContentPane().add(panelMiddle, BorderLayout.CENTER);
		// Seven columns and eight rows. Only column 0 and row 6 have nonzero weight, so they take
		// all spare width and height. The scroll pane spans rows 5 and 6, so the added height goes
		// to it.
		GridBagLayout gbl_panelMiddle = new GridBagLayout();
		gbl_panelMiddle.columnWidths = new int[] { 160, 59, 0, 32, 33, 36, 73 };
		gbl_panelMiddle.rowHeights = new int[] { 54, 26, 49, 25, 25, 0, 0, 0 };
		gbl_panelMiddle.columnWeights = new double[] { 1.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0 };
		gbl_panelMiddle.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0, Double.MIN_VALUE };
		panelMiddle.setLayout(gbl_panelMiddle);

		/** Shows the result of the installation to the user. */
		labelOutput = new JLabel("");
		labelOutput.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		GridBagConstraints gbc_labelOutput = new GridBagConstraints();
		// Spanning all seven columns centres the status message across the whole form.
		gbc_labelOutput.gridwidth = 7;
		gbc_labelOutput.insets = new Insets(0, 0, 5, 0);
		gbc_labelOutput.gridx = 0;
		gbc_labelOutput.gridy = 0;
		panelMiddle.add(labelOutput, gbc_labelOutput);

		/** The little bit at the top which gives vague information about what the mod does. */
		JTextArea labelDescription = new JTextArea(handler.manifest.getDescription(PROJECT));
		labelDescription.setBorder(null);
		labelDescription.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		labelDescription.setWrapStyleWord(true);
		labelDescription.setColumns(35);
		labelDescription.setTabSize(3);
		labelDescription.setLineWrap(true);
		// A fully transparent background lets the panel show through, so the read-only text area
		// looks like a label.
		labelDescription.setBackground(new Color(0, 0, 0, 0));
		labelDescription.setEditable(false);
		labelDescription.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		GridBagConstraints gbc_labelDescription = new GridBagConstraints();
		gbc_labelDescription.anchor = GridBagConstraints.NORTHWEST;
		gbc_labelDescription.gridwidth = 7;
		gbc_labelDescription.insets = new Insets(0, 0, 5, 0);
		gbc_labelDescription.gridx = 0;
		gbc_labelDescription.gridy = 1;
		panelMiddle.add(labelDescription, gbc_labelDescription);

		String mcdir = "";
		// The path field starts empty when no game directory can be found.
		if (Util.getMinecraftDir() != null)
		{
			mcdir = Util.getMinecraftDir().getAbsolutePath();
		}

		// This is the text field that shows where Minecraft (probably) is installed.
		textFieldFilepath = new JTextField();
		// The field is read-only, so clicking it or Browse is the only way to change the path;
		// both open the same chooser.
		textFieldFilepath.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				browseButtonAction();
			}
		});
		textFieldFilepath.setPreferredSize(new Dimension(370, 40));
		textFieldFilepath.setMinimumSize(new Dimension(380, 40));
		textFieldFilepath.setEditable(false);
		textFieldFilepath.setHorizontalAlignment(SwingConstants.RIGHT);
		textFieldFilepath.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		GridBagConstraints gbc_textFieldFilepath = new GridBagConstraints();
		gbc_textFieldFilepath.fill = GridBagConstraints.HORIZONTAL;
		gbc_textFieldFilepath.anchor = GridBagConstraints.WEST;
		// The path takes columns 0 to 4 of row 2, and Browse takes columns 5 and 6 of the same
		// row.
		gbc_textFieldFilepath.gridwidth = 5;
		gbc_textFieldFilepath.gridx = 0;
		gbc_textFieldFilepath.gridy = 2;
		panelMiddle.add(textFieldFilepath, gbc_textFieldFilepath);
		textFieldFilepath.setColumns(26);
		textFieldFilepath.setText(mcdir);

		// Bit that says Browse on it to the right of where Minecraft is (probably) installed.
		buttonBrowse = new JButton("Browse");
		buttonBrowse.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonBrowse.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		buttonBrowse.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				browseButtonAction();
			}
		});
		GridBagConstraints gbc_buttonBrowse = new GridBagConstraints();
		gbc_buttonBrowse.anchor = GridBagConstraints.EAST;
		gbc_buttonBrowse.gridwidth = 2;
		gbc_buttonBrowse.insets = new Insets(0, 0, 5, 0);
		gbc_buttonBrowse.gridx = 5;
		gbc_buttonBrowse.gridy = 2;
		panelMiddle.add(buttonBrowse, gbc_buttonBrowse);

		// The backup minecraft.jar checkbox.
		checkboxBackupMinecraftjar = new JCheckBox("Backup Minecraft.jar");
		// The jar backup is selected by default, while the worlds backup starts unselected.
		checkboxBackupMinecraftjar.setSelected(true);
		checkboxBackupMinecraftjar.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		GridBagConstraints gbc_checkboxBackupMinecraftjar = new GridBagConstraints();
		gbc_checkboxBackupMinecraftjar.anchor = GridBagConstraints.WEST;
		gbc_checkboxBackupMinecraftjar.insets = new Insets(0, 0, 5, 5);
		gbc_checkboxBackupMinecraftjar.gridx = 0;
		gbc_checkboxBackupMinecraftjar.gridy = 3;
		panelMiddle.add(checkboxBackupMinecraftjar, gbc_checkboxBackupMinecraftjar);

		// The backup worlds checkbox.
		checkboxBackupWorlds = new JCheckBox("Backup Worlds");
		checkboxBackupWorlds.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		GridBagConstraints gbc_checkboxBackupWorlds = new GridBagConstraints();
		gbc_checkboxBackupWorlds.insets = new Insets(0, 0, 5, 5);
		gbc_checkboxBackupWorlds.anchor = GridBagConstraints.WEST;
		gbc_checkboxBackupWorlds.gridx = 0;
		gbc_checkboxBackupWorlds.gridy = 4;
		panelMiddle.add(checkboxBackupWorlds, gbc_checkboxBackupWorlds);

		// The bit that says "Install Version <Version>"
		buttonInstall = new JButton("Install Version " + handler.manifest.getVersion(PROJECT));
		buttonInstall.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				installMod(true);
			}
		});
		buttonInstall.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonInstall.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		GridBagConstraints gbc_buttonInstall = new GridBagConstraints();
		gbc_buttonInstall.insets = new Insets(0, 0, 5, 0);
		gbc_buttonInstall.anchor = GridBagConstraints.EAST;
		gbc_buttonInstall.gridwidth = 5;
		gbc_buttonInstall.gridheight = 2;
		// The Install button, the loading label and the Start Minecraft button share this cell
		// (columns 2 to 6, rows 3 and 4). installMod keeps only one of them visible at a time.
		gbc_buttonInstall.gridx = 2;
		gbc_buttonInstall.gridy = 3;
		panelMiddle.add(buttonInstall, gbc_buttonInstall);

		// The installing icon.
		labelInstalling = new JLabel("");
		labelInstalling.setHorizontalAlignment(SwingConstants.CENTER);
		labelInstalling.setIcon(new ImageIcon(GuiMain.class.getResource("/com/ralderel/images/loading.gif")));
		labelInstalling.setVisible(false);
		GridBagConstraints gbc_labelInstalling = new GridBagConstraints();
		gbc_labelInstalling.insets = new Insets(0, 0, 5, 0);
		gbc_labelInstalling.anchor = GridBagConstraints.EAST;
		gbc_labelInstalling.gridwidth = 5;
		gbc_labelInstalling.gridheight = 2;
		gbc_labelInstalling.gridx = 2;
		gbc_labelInstalling.gridy = 3;
		panelMiddle.add(labelInstalling, gbc_labelInstalling);

		// The Start Minecraft button
		buttonStartMinecraft = new JButton("Start Minecraft");
		buttonStartMinecraft.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent arg0)
			{
				// Hides the window and exits the installer with status 0.
				frameModInstaller.setVisible(false);
				System.exit(0);
			}
		});
		buttonStartMinecraft.setHorizontalAlignment(SwingConstants.RIGHT);
		buttonStartMinecraft.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_BODY));
		buttonStartMinecraft.setVisible(false);
		GridBagConstraints gbc_buttonStartMinecraft = new GridBagConstraints();
		gbc_buttonStartMinecraft.insets = new Insets(0, 0, 5, 0);
		gbc_buttonStartMinecraft.anchor = GridBagConstraints.EAST;
		gbc_buttonStartMinecraft.gridwidth = 5;
		gbc_buttonStartMinecraft.gridheight = 2;
		gbc_buttonStartMinecraft.gridx = 2;
		gbc_buttonStartMinecraft.gridy = 3;
		panelMiddle.add(buttonStartMinecraft, gbc_buttonStartMinecraft);

		// The Advanced text area.
		TEXTAREA_ADVANCED.setMargin(new Insets(0, 0, 0, 0));
		TEXTAREA_ADVANCED.setFont(new Font("Monospaced", Font.PLAIN, 11));
		TEXTAREA_ADVANCED.setBorder(null);
		TEXTAREA_ADVANCED.setAlignmentY(Component.TOP_ALIGNMENT);
		TEXTAREA_ADVANCED.setAlignmentX(Component.LEFT_ALIGNMENT);

		// The log pane starts hidden and is only shown through the Advanced toggle. It fills rows
		// 5 and 6 across all seven columns.
		scrollPane = new JScrollPane(TEXTAREA_ADVANCED);
		scrollPane.setVisible(false);
		TEXTAREA_ADVANCED.setEditable(false);
		GridBagConstraints gbc_textAreaAdvanced = new GridBagConstraints();
		gbc_textAreaAdvanced.gridheight = 2;
		gbc_textAreaAdvanced.insets = new Insets(0, 0, 5, 0);
		gbc_textAreaAdvanced.gridwidth = 7;
		gbc_textAreaAdvanced.fill = GridBagConstraints.BOTH;
		gbc_textAreaAdvanced.gridx = 0;
		gbc_textAreaAdvanced.gridy = 5;
		panelMiddle.add(scrollPane, gbc_textAreaAdvanced);

		JPanel panelBottom = new JPanel();
		panelBottom.setBorder(new EmptyBorder(2, 0, 2, 0));
		frameModInstaller.getContentPane().add(panelBottom, BorderLayout.SOUTH);
		// One row with as many columns as there are components, so the footer links and the
		// Advanced button split the width equally.
		panelBottom.setLayout(new GridLayout(1, 0, 1, 0));

		// Load all the links.
		List<FooterLink> links = handler.manifest.getFooterLinks(this.PROJECT);

		// At most the first four list entries are examined, and null entries still count toward
		// the four. Example: six links with index 1 null gives links 0, 2 and 3.
		for (int i = 0; i < links.size() && i < 4; i++)
		{
			FooterLink link = links.get(i);
			if (link != null)
			{
				System.out.println("DEBUG: Adding link " + link.getName() + " - " + link.getValue());

				JHyperLink hyperLink = null;

				// http and https values become URI links, and a malformed URI drops the link
				// silently. Any other value is treated as a bundled file name and resolved through
				// Util.getFile.
				if (link.getValue().startsWith("http://") || link.getValue().startsWith("https://"))
				{
					try
					{
						hyperLink = new JHyperLink(link.getName(), new URI(link.getValue()));
					}
					catch (Exception e)
					{}
				}
				else
				{
					hyperLink = new JHyperLink(link.getName(), Util.getFile(link.getValue(), handler.files));
				}

				if (hyperLink != null)
				{
					hyperLink.setHorizontalAlignment(SwingConstants.CENTER);
					panelBottom.add(hyperLink);
				}
			}
		}

		advancedButton = new JButton("Advanced >");
		// Toggles the log pane. The frame height changes by the pane's preferred height, so
		// expanding and then collapsing returns the frame to its earlier size.
		advancedButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Check whether the text area is visible or not.
				if (scrollPane.isVisible())
				{
					// Shrink by the pane's preferred height, which the frame grew by, then hide it.
					frameModInstaller.setSize(frameModInstaller.getWidth(), frameModInstaller.getHeight() - scrollPane.getPreferredSize().height);
					advancedButton.setText("Advanced >");
					scrollPane.setVisible(false);
				}
				else
				{
					// Twice the current frame height, with a floor of 300. Example: with a
					// 400-pixel frame the pane gets 800, and the frame grows to 1200. Collapsing
					// later subtracts that same 800, giving 400 again.
					int preferredHeight = frameModInstaller.getHeight() * 2;
					if (preferredHeight < 300)
						preferredHeight = 300;
					advancedButton.setText("< Advanced");
					scrollPane.setPreferredSize(new Dimension(FRAME_WIDTH, preferredHeight));
					scrollPane.setVisible(true);
					// The frame grows by the pane's preferred height; the hidden pane has no height yet.
					frameModInstaller.setSize(frameModInstaller.getWidth(), frameModInstaller.getHeight() + preferredHeight);

				}
			}
		});
		advancedButton.setPreferredSize(new Dimension(25, 15));
		advancedButton.setFont(new Font(FONT_FACE_DEFAULT, Font.PLAIN, FONT_SIZE_FOOTER));
		panelBottom.add(advancedButton);

		// Empty panels with the default FlowLayout still have a small preferred width from its
		// gaps, which pads the centre area on the left and right.
		JPanel panelLeft = new JPanel();
		frameModInstaller.getContentPane().add(panelLeft, BorderLayout.WEST);

		JPanel panelRight = new JPanel();
		frameModInstaller.getContentPane().add(panelRight, BorderLayout.EAST);
	}

}
