/*
 * A serializable type with no fields, used as the element type of CvResume.certificate.
 */
package ai.znz.core.bean.cv;

import java.io.Serializable;

public class CvCertificate implements Serializable{
}
