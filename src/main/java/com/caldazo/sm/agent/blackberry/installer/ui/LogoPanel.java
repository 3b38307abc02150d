package com.caldazo.sm.agent.blackberry.installer.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.SoftBevelBorder;

/**
 * White header band with a logo on the left, the caption in the middle and a lowered bevel line
 * along the bottom.
 */
public class LogoPanel extends JPanel {

  private JPanel titlePanel;
  private JPanel separatorPanel;
  private JLabel captionLabel;
  private JLabel logoLabel;



  public LogoPanel() {
    initComponents();
  }

  private void initComponents() {
    logoLabel = new JLabel();
    separatorPanel = new JPanel();
    titlePanel = new JPanel();
    captionLabel = new JLabel();

    setLayout(new BorderLayout(5, 0));

    setBackground(new Color(255, 255, 255));
    // getResource returns null if the image is not on the classpath, and reading it then fails.
    // The image is a BMP, which ImageIO decodes and the toolkit behind ImageIcon does not.
    try {
      logoLabel.setIcon(new ImageIcon(ImageIO.read(getClass().getResource("/resources/vallent_logo.bmp"))));
    } catch (IOException e) {
      // An unreadable image leaves the label without a logo.
    }
    add(logoLabel, BorderLayout.WEST);

    separatorPanel.setBorder(new SoftBevelBorder(SoftBevelBorder.LOWERED));
    // Two pixels high, so the panel only draws as a thin separator line.
    separatorPanel.setPreferredSize(new Dimension(1, 2));
    add(separatorPanel, BorderLayout.SOUTH);

    // Two rows with one caption, so the caption takes the top half of the title area.
    titlePanel.setLayout(new GridLayout(2, 0));

    titlePanel.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
    titlePanel.setOpaque(false);
    captionLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
    captionLabel.setText("BlackBerry MIB Agent Configuration");
    titlePanel.add(captionLabel);

    add(titlePanel, BorderLayout.CENTER);
  }
}
