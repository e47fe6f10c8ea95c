/*
 * Holds the single resume inside a CvBean response.
 */
package ai.znz.core.bean.cv;

public class CvResults {

    public CvResume resume;

}
