/* Stand-in for the host program's icon catalogue: plain placeholder icons, one colour each. */
package com.st.microxplorer.customgui;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public enum IconsList {
  Leaf(Color.GREEN), SmallCube(Color.BLUE), OpenFolder(Color.ORANGE), Expand(Color.GRAY), Collapse(Color.GRAY),
  PaneQuestion(Color.CYAN), Reset(Color.RED), ResetGray(Color.LIGHT_GRAY), Search(Color.DARK_GRAY);

  private final Color color;

  IconsList(final Color color) {
    this.color = color;
  }

  public Icon getIcon(final int sizePx) {
    int size = Math.max(1, sizePx);
    BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
    java.awt.Graphics2D g = image.createGraphics();
    g.setColor(color);
    g.fillRect(size / 4, size / 4, size / 2, size / 2);
    g.dispose();
    return new ImageIcon(image);
  }
}
