/*
 * Hook that QUpCallBack calls to re-issue a request instead of reporting its failure.
 */
package com.mivitra.mapprovider.api;

public interface QUpImpl {

    void onReCall();

}
