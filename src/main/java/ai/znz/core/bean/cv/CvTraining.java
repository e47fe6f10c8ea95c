/*
 * A serializable type with no fields, used as the element type of CvResume.training.
 */
package ai.znz.core.bean.cv;

import java.io.Serializable;

public class CvTraining implements Serializable{
}
