package app.chart;

import N.e_2;

import chart.i;

import d1.d_2;

/**
 * Interface that can be implemented to establish a communication contract between data-providing object and
 * a BarLineChart.
 */
public interface BarLineChartProvider extends ChartDataProvider
{

  /**
   * Get transformer.
   *
   * @param which Axis dependency
   * @return the transformer for the given axis dependency
   */
  e_2 getTransformer(i.a_2 which);

  /**
   * Narrows the inherited getData return type, so d_2 must be a subtype of g_2.
   */
  d_2 getData();
}
