package app.chart;

import d1.g_2;

/**
 * Interface that can be implemented to establish a communication contract between data-providing object and
 * a Chart.
 */
public interface ChartDataProvider {

  /**
   * Subinterfaces may narrow this return type, as BarLineChartProvider does.
   */
  g_2 getData();

  float getMaxHighlightDistance();

  int getMaxVisibleCount();

}
