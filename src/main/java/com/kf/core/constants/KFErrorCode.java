/*
 * Integer result codes: -1 for a general error, 0 for success and 1001 for a data parsing error.
 */
package com.kf.core.constants;

public class KFErrorCode {

    public final static int COMMON_ERROR_CODE = -1;
    public final static int COMMON_ERROR_CODE_SUCCESS = 0;
    public final static int ERROR_CODE_DATA_PARSER = 1001;

}
