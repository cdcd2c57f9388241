package app.chart;

/**
 * Interface that can be implemented to establish a communication contract between data-providing object and
 * a Barchart.
 */
public interface BarChartProvider extends BarLineChartProvider
{
  /**
   * Declared beside the inherited getData; implementers supply both.
   */
  d1.a_2 getBarData();
}
