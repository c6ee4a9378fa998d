/*
 * Reads and writes user records keyed by the account column. Every method builds a fresh
 * UserDAOImpl, and so a new DBHelper, from the weakly held Context. That means no DAO or database
 * helper outlives a single call.
 */
package com.cyvadex.common.library.db.controller;

import android.content.Context;

import com.cyvadex.common.library.db.dao.UserDAO;
import com.cyvadex.common.library.db.dao.impl.UserDAOImpl;
import com.cyvadex.common.library.vo.vo.UserVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserController extends BaseController {
	
	private WeakReference<Context> mContext;
	private String select;
	
	public UserController(Context context){
		// Weak, so once the Context is collected, get() yields null and that null is what gets
		// passed on to UserDAOImpl.
		mContext = new WeakReference<Context>(context);
	}
	
	public UserVo selectUser(String account){
		UserDAO userDAO = new UserDAOImpl(mContext.get());
		// Matches the single column account against the given value.
		return userDAO.getByColumn(new String[] {"account"}, new String[] {account}, UserVo.class);
	}
	
	public List<UserVo> getUserList(){
		List<UserVo> userList = new ArrayList<UserVo>();
		UserDAO userDAO = new UserDAOImpl(mContext.get());
		// The list returned is whatever find() gives back, not the empty list made above.
		userList = userDAO.find();
		return userList;
	}
	
	
	public boolean insertOrUpdateInfo(UserVo UserV){
		UserDAO userDAO = new UserDAOImpl(mContext.get());
		// Reads first so an existing account is updated rather than inserted a second time; UserV
		// must be non-null because getAccount() is called on it.
		UserVo vo = userDAO.getByColumn(new String[] {"account"}, new String[] {UserV.getAccount()}, UserVo.class);
		if(vo == null){
			userDAO.insert(UserV, true);
		}else{
			userDAO.update(UserV,String.class, "account=?", new String[] {UserV.getAccount()});
		}
		// The shown code returns true on both branches.
		return true;
	}
	
	public boolean delete(UserVo UserV){
		UserDAO userDAO = new UserDAOImpl(mContext.get());
		// Deletes every row whose account equals UserV's account.
		userDAO.delete(UserV, "account=?", new String[] {UserV.getAccount()});
		return true;
	}
}
