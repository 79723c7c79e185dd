/*
 * Trains and runs a feed-forward network with one sigmoid hidden layer, scaling each input and
 * output column into the sigmoid's range by a per-column factor. setExamples reads the rows and
 * derives the factors, and the constructor also draws random weights. Each learning() call makes
 * one online pass: execute() computes the forward pass, then backPropagate() adjusts both weight
 * matrices per row. executeFunction() scales a query, runs execute(), and unscales the outputs.
 * setValues() rebuilds the layers for a saved net, and setW1/setW2 must then supply the weights.
 */
package n4e.core.tool;

import java.util.ArrayList;
import java.util.Random;

public class Tool4NeuralNetwork {

	/**
	 * Stays 0 unless setExamples meets a row with too few entries, which sets it to -1.
	 */
	public int errCode = 0;
	
    /**
     * One row per example: count_x input values, then count_y target values.
     */
    private double example[][];
    /**
     * Multiplier per column, inputs first and outputs after, shared by training and
     * executeFunction.
     */
    private double factor[];
    
    /**
     * _x and _h carry one extra slot fixed at 1 as the bias node; _d holds the scaled targets of
     * the current row.
     */
    private double _x[], _h[], _y[], _d[];

    /**
     * Indexed [input incl. bias][hidden incl. bias]; _w2 is indexed [hidden incl. bias][output].
     */
    private double _w1[][];
    private int w1_i, w1_j;
    
    private double _w2[][];
    private int w2_i, w2_j;

    private int H_len;
    private double epsilon;
    
    private long learn_step;
    /**
     * Largest and smallest absolute output error for the last row passed to backPropagate.
     */
    private double max_error_net;
    private double min_error_net;

    /**
     * Summaries over one learning() pass, built from each row's max_error_net.
     */
    private double max_error, min_error, average_error, std_deviation_error;

    private int count_x, count_y;    
    
    private boolean std_deviation;

    //----------------------------------------------------------------
    
	public Tool4NeuralNetwork(
			ArrayList<ArrayList<Number>> examples,
			long x_layer, 
			long y_layer,
			long hidden, 
			double epsilon,
			boolean std_deviation) {

		this.std_deviation = std_deviation;
		
		this.count_x = (int)x_layer;
		this.count_y = (int)y_layer;

		// With null examples the layer and weight arrays stay null, so setValues must run before
		// the net is used.
		if (examples == null) return;
		
		setExamples(examples);
		
	    _x   = new double[count_x+1];
	    _y   = new double[count_y];
	    _d   = new double[count_y];
	    this.epsilon = epsilon;

		H_len = (int)hidden;

	    learn_step = 0;
	
	    _x[count_x] = 1; // полярность
	    
	    _h = new double[H_len+1];
	    _h[H_len] = 1; // полярность
	
	    // инициализация весов случайными значениями
	    w1_i = count_x+1;
	    w1_j = H_len+1;
	    _w1 = new double[w1_i][w1_j];
	    
	    w2_i = H_len+1;
	    w2_j = count_y;
	    _w2 = new double[w2_i][w2_j];

	    Random rand = new Random();
	    
	    // Weights start uniform in [0,1); column H_len of _w1 is filled but never read, since the
	    // hidden bias is held at 1.
	    for (int i=0;i<H_len+1;i++) {
	    	for (int j=0;j<count_x+1;j++) {
	    		_w1[j][i] = rand.nextDouble();
	    	}
	    }
	    
	    for (int i=0;i<H_len+1;i++) {
	    	for (int j=0;j<count_y;j++) {
	    		_w2[i][j] = rand.nextDouble();
	    	}
	    }
	
	}
    //----------------------------------------------------------------

    public long getLearnStep() {
    	return learn_step;
    }
    public void setLearnStep(long learn_step) {
    	this.learn_step = learn_step;
    }

    //----------------------------------------------------------------

    public double getMaxError() {
    	return max_error;
    }

    public double getMinError() {
    	return min_error;
    }

    public double getAverageError() {
    	return average_error;
    }

    public double getStdDeviation() {
    	return std_deviation_error;
    }
    //----------------------------------------------------------------

    public double[][] getW1() {
    	return _w1;
    }
    
    /**
     * Stores the caller's array itself; its shape must be [count_x+1][H_len+1].
     */
    public void setW1(double[][] input) {
    	_w1 = input;
    }
    
    //----------------------------------------------------------------
    
    public double[][] getW2() {
    	return _w2;
    }

    public void setW2(double[][] input) {
    	_w2 = input;
    }

    //----------------------------------------------------------------

    public double[] getFactor() {
    	return factor;
    }
    
    //----------------------------------------------------------------
    
    public void setExamples(ArrayList<ArrayList<Number>> examples) {
    	
	    double max_value[] = new double[count_x+count_y];
	    
	    int len = max_value.length;
	    for (int ndx = 0; ndx < len; ndx++) {
	    	// Double.MIN_VALUE is the smallest positive double, so a column with no positive value
	    	// keeps factor 1.
	    	max_value[ndx] = Double.MIN_VALUE;
	    }
	    
	    try {
	        len = examples.size();
	        example = new double[len][count_x+count_y];

	        for (int ndx = 0; ndx < len; ndx++) {
	        	
	            ArrayList<Number> line = examples.get(ndx);
	            
	            for (int ndx2 = 0; ndx2 < count_x+count_y; ndx2++) {
	                // Each row holds count_x inputs followed by count_y outputs, and entries may
	                // be any Number.
	                example[ndx][ndx2] = line.get(ndx2).doubleValue();
	                
	                if (example[ndx][ndx2] > max_value[ndx2] ) 
	                	max_value[ndx2] = example[ndx][ndx2];
	            
	            }
	        }

	    }catch (Exception ex) {
	    	
	    	String mess = Tool4Throwable.getCallStackOut(ex);
	    	// Only a row shorter than count_x+count_y (an index out of bounds) sets errCode to -1
	    	// and returns without building factors. Any other failure, such as a null entry, falls
	    	// through, and factors are computed from the values read so far.
	    	if (mess.indexOf("IndexOutOfBoundsException") > -1) {
	    		errCode = -1;
	    		return;
	    	}

	    }

	    // -------------------------------------------------------------------
	    // приведение к диапозону [0..1]
	    
	    len = max_value.length;
	    factor = new double[len];
	    
	    for (int ndx = 0; ndx < len; ndx++) {
	    	// A column whose maximum is 9 gets factor 1/10, so 9 scales to 0.9, below the
	    	// sigmoid's limit of 1.
	    	if (max_value[ndx] > 1) factor[ndx] = 1/(max_value[ndx]+1);
	    	else factor[ndx] = 1;
	    }    

    }

    //----------------------------------------------------------------

    public void setValues(int H,int count_x, int count_y, double factor[], double epsilon) {

	    // Restores a saved net: the factor is copied, layers are resized, and the weights come
	    // back as zeros until setW1 and setW2 are called.
	    int len = factor.length;
	    this.factor = new double[len];

	    for (int ndx = 0; ndx < len; ndx++) this.factor[ndx] = factor[ndx];

	    this.epsilon = epsilon;
	    
		H_len = H;

	    this.count_x = count_x;
	    this.count_y = count_y;

	    _x   = new double[count_x+1];
	    _y   = new double[count_y];
	    _d   = new double[count_y];

	    _x[count_x] = 1;
	    
	    _h = new double[H_len+1];
	    _h[H_len] = 1;
	    
	    // веса создаются нулевыми и задаются через setW1/setW2
	    w1_i = count_x+1;
	    w1_j = H_len+1;
	    _w1 = new double[w1_i][w1_j];
	    
	    w2_i = H_len+1;
	    w2_j = count_y;
	    _w2 = new double[w2_i][w2_j];
	    
    }

    //----------------------------------------------------------------
    
    private void backPropagate() {
    	
    	// Collects each hidden node's weighted error from the output deltas.
    	double Err_H[] = new double[H_len+1];
    	double delta;
    	
		for (int k=0; k < H_len+1; k++) {
		    Err_H[k] = 0;
		}

	    max_error_net = Double.MIN_VALUE;
	    min_error_net = Double.MAX_VALUE;
	    
	    /* (по выходному слою): */
	    for (int j=0; j < count_y; j++) {

	    	delta = Math.abs(_d[j] - _y[j]);
	    	if (delta > max_error_net) max_error_net = delta;
	    	if (delta < min_error_net) min_error_net = delta;

	    	// Error times the sigmoid derivative y*(1-y); e.g. d=1, y=0.5 gives 0.5*0.5*0.5 =
	    	// 0.125.
	    	delta = (_d[j] - _y[j]) * _y[j] * (1 - _y[j]);
	        
	        for (int k=0; k < H_len+1; k++) {
		        
	        	// Err_H reads _w2[k][j] before the next line changes it, so the hidden error uses
	        	// the weights of the forward pass.
	        	Err_H[k] += delta * _w2[k][j];
            	_w2[k][j] += epsilon * delta * _h[k];
	        }

	    }
	    
	    /* (по скрытому слою): */
	    for (int k=0; k < H_len; k++) {
	        
	    	// Runs only to H_len, leaving the bias node's weights untouched.
	    	delta = Err_H[k] * _h[k] * (1 - _h[k]);
	        
	        for (int i=0; i < count_x+1; i++) {
	        	_w1[i][k] += epsilon * delta * _x[i];
	        }

	    }
    	
    }
    
    //----------------------------------------------------------------
    
    private double sigmoid(double sum) {
    	return 1/(1+Math.exp(-sum));
    }
    
    //----------------------------------------------------------------
    
    public double[] executeFunction(double[] x) {

    	try {

	    	// Inputs are scaled like training data; any exception, such as a null factor or an
	    	// input longer than count_x+1, makes the method return null.
	    	int lenx = x.length;
	    	for (int ndx = 0; ndx < lenx; ndx++)
	    		_x[ndx] = x[ndx]*factor[ndx];
			
			execute();
			double[] result = new double[_y.length];
			
			int len = _y.length;
			for (int ndx = 0; ndx < len; ndx++) {
				// Dividing by the output column's factor undoes the training scaling, e.g. 0.9 /
				// 0.1 gives 9.
				result[ndx] = _y[ndx] / factor[lenx+ndx];
			}
			
			return result;
		
    	}catch(Exception ex) {
    		return null;
    	}
    	
    }
    
    //----------------------------------------------------------------
    private void execute() {

		// Only real hidden nodes are cleared, so _h[H_len] keeps its bias value 1.
		for (int k=0; k < H_len; k++) {
			_h[k] = 0;
		}
		
		for (int j=0; j < count_y; j++) {
			_y[j] = 0;
		}

		/* прямое распространение: */
		/* (по скрытому слою): */
	    for (int k=0; k < H_len; k++) {
	        
	    	double sum = 0;
	        
	        for (int i=0; i < count_x+1; i++) {
	        	sum += _w1[i][k] * _x[i];
	        }
	        // Each hidden sum includes the input bias through _x[count_x] = 1.
	        _h[k] = sigmoid(sum);

	    }

	    /* (по выходному слою): */
	    for (int j=0; j < count_y; j++) {

	        double sum = 0;
	        
	        for (int k=0; k < H_len+1; k++) {
	        	sum += _w2[k][j] * _h[k];
	        }

	        _y[j] = sigmoid(sum);            

	    }
    	
    }
    
    //----------------------------------------------------------------
    
    public void learning() {
        
	    // Counts passes over all examples, not single rows.
	    learn_step++;
	    
	    max_error = Double.MIN_VALUE;
	    min_error = Double.MAX_VALUE;
	    average_error = 0;

	    double summ_XQ = 0, summ_Xi = 0;
	    
	    int len = example.length;
	    
	    for (int p = 0; p < len; p++) {

	    	// приведение входного значения к диапозону [0..1]
	        for (int i = 0; i < count_x; i++) {
	        	_x[i] = example[p][i] * factor[i];
	        }

	    	// приведение выходного значения к диапозону [0..1]
	        for (int j = 0; j < count_y; j++) {
	        	_d[j] = example[p][count_x+j] * factor[count_x+j];
	        }
	        
	        // Weights change after every row, so later rows in the same pass see updated weights.
	        execute();	            
	        backPropagate();	            
	        
	        if (max_error_net > max_error) max_error = max_error_net;
	        if (min_error_net < min_error) min_error = min_error_net;
	        
	        // Average and deviation use each row's largest output error.
	        average_error += max_error_net;
	        
	        if (std_deviation) {
	        	summ_XQ += Math.pow(max_error_net,2);
	        	summ_Xi += max_error_net;
	        }
	        
	    }
	    
	    double N = len;
	    average_error = average_error/N;
	    
	    if (std_deviation) {
		    // Sample variance (sum of squares minus squared sum over N) over N-1; errors 0.2 and
		    // 0.4 give (0.2 - 0.18)/1 = 0.02, deviation about 0.141.
		    double variance = ( 1/(N-1) ) * (summ_XQ - (1/N)*Math.pow(summ_Xi,2));
		    std_deviation_error = Math.sqrt(variance);
	    }
	    
    }
    
    //----------------------------------------------------------------
}
