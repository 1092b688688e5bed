/* Stand-in for the host program's colour palette. */
package com.st.microxplorer.customgui;

import java.awt.Color;

public enum STGraphicChart {
  Black(0, 0, 0), White(255, 255, 255), LightBlue(60, 180, 230), Orange(255, 165, 0), DarkGray(90, 90, 90),
  LightGray(211, 211, 211), VeryLightGray25percent(240, 240, 240), DarkGreen40percent(0, 102, 51), Fuchsia(255, 0, 255);

  private final Color color;

  STGraphicChart(final int r, final int g, final int b) {
    color = new Color(r, g, b);
  }

  public Color getColor() {
    return color;
  }
}
