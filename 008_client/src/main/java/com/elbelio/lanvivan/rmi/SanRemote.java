package com.elbelio.lanvivan.rmi;

import com.elbelio.lanvivan.data.SanData;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

/**
 * The remote interface of the SVP's RMI server (the supervisor), bound in its registry as
 * "com.elbelio.lanvivan.rmi.supervisor.rmiserver". The general parameter carries the caller's
 * ClientInfo, and where a call needs them, its StorageInfo and AccountInfo.
 */
public interface SanRemote extends Remote {

	/**
	 * Returns a new, empty data object of the given data id, such as "GeneralParameter".
	 */
	SanData newData(String dataId) throws RemoteException, SanRmiException;

	/**
	 * Returns the ids of the functions that the caller may invoke.
	 */
	List<String> functionList(SanData generalParameter) throws RemoteException, SanRmiException;

	/**
	 * Returns a new, empty request of the function.
	 */
	SanRequest newRequest(SanData generalParameter, String functionId) throws RemoteException, SanRmiException;

	/**
	 * Returns a new, empty response of the function, as a template of what invoke returns.
	 */
	SanResponse newResponse(SanData generalParameter, String functionId) throws RemoteException, SanRmiException;

	/**
	 * Runs the request's function and returns its response.
	 */
	SanResponse invoke(SanData generalParameter, SanRequest request) throws RemoteException, SanRmiException;

}
