/*
 * Callback given the Task whose work has finished.
 */
package no.zalteto.android.tools;

public interface  TaskListener<ResultType> {
	  public void onTaskFinished(Task<ResultType> task);
}
