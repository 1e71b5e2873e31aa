package com.DraveNex.client;

import com.DraveNex.JRCommandException;
import com.DraveNex.JRcConnectCommon;
import com.DraveNex.JRcParameter;
import com.DraveNex.JRcProtocolDef;
import com.DraveNex.JRcResponseBean;
import com.DraveNex.commons.conv.Base64;
import com.DraveNex.commons.def.BaseDef;
import com.DraveNex.commons.exception.AccessException;
import com.DraveNex.commons.exception.ConvertException;
import com.DraveNex.commons.exception.ExecutionException;
import com.DraveNex.commons.exception.InputException;
import com.DraveNex.commons.io.IOCom;
import com.DraveNex.commons.net.ConnectTimeoutException;
import com.DraveNex.commons.resource.BinResource;
import com.DraveNex.commons.resource.BinResourceOutputStream;
import com.DraveNex.commons.resource.ConvertResourceParam;
import com.DraveNex.commons.resource.Resource;
import com.DraveNex.commons.resource.ResourceType;
import com.DraveNex.commons.thread.Synchronized;
import com.DraveNex.commons.util.CharTable;
import com.DraveNex.commons.util.ConvertParam;
import com.DraveNex.commons.util.UtilCom;
import com.DraveNex.commons.util.array.ObjectArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * common library - DraveNex - JRcConnection
 * コネクションインターフェイス実装
 */
//=============================================================================================
class JRcConnectionImple implements JRcConnection {
    //** メンバー変数 ***************************************************************************
    //* [int]定数 ************************************
    private final static int WAIT_CONNECT_TIME	= 2500;		//接続待ち時間(ミリ秒)
    //* [long]定数 ***********************************
    private final static long RECONNECT_TIME	= 5000;				//再コネクションを行う時間
    //* [int]定数 ************************************
    private final static int SEND_BUFFER		= 512;				//送信用バッファ
    //* [String]定数 *********************************
    private final static String BASE64_HEADER	= "base64-";		//Base64文字列ヘッダ
    /**
     * Value prefixes matched case-insensitively in convertPossibleParameter: BASE64_HEADER marks
     * Base64 text to be decoded to bytes, and LFILE_HEADER marks a local file whose contents are
     * sent as bytes; a value made of the prefix alone, with nothing after it, is not treated as
     * either marker.
     */
    private final static String LFILE_HEADER	= "file-";			//ローカルファイルヘッダ
    //* [オブジェクト] *******************************
    private JRcSerializableSession session	= null;					//セッションクラス
    /**
     * Chosen once in the constructor from cacheMode and passed to every BinResource created for
     * sending and receiving; set to null by close().
     */
    private ResourceType resType			= null;					//イメージリソースタイプ
    /**
     * Replaced by retry() and set to null by closeConnection() and close(); isClosed() counts null
     * as closed, and that is what makes execution() call retry() before the next send.
     */
    private Socket socket					= null;					//コネクションソケット
    /**
     * Receive timeout in milliseconds handed to JRcConnectCommon.receive; the constructor stores
     * zero and negative inputs as -1.
     */
    private int timeout						= -1;					//受信タイムアウト
    /**
     * Parameters for the current service, keyed by the trimmed, lower-cased names that convertKey
     * produces, each value a JRcParameter; emptied by createService and clearService.
     */
    private CharTable table					= null;					//コマンド格納
    /**
     * Target service for the next execution(); execution() refuses to send while it is null or
     * empty.
     */
    private String serviceName				= null;					//サービス名
    /**
     * Time in milliseconds of construction, the last reconnect or the last exchange that threw
     * nothing; compared with RECONNECT_TIME in execution() to decide whether to open a new socket
     * first.
     */
    private long beforeExecTime				= -1;					//前回の実行時間
    /**
     * Created in the constructor, passed to JRcConnectCommon.receive on every reply and cleared in
     * close().
     */
    private final Synchronized sync			= new Synchronized();	//同期制御
    //*****************************************************************************************
    //** コンストラクタ *************************************************************************
    //=========================================================================================
    /**
     * コンストラクタ
     */
    private JRcConnectionImple() {
        // Private, so every instance is built through the constructor below, which opens the
        // socket and obtains the session.
        super();
    }
    //=========================================================================================
    /**
     * コンストラクタ <BR>
     * [入力] cacheMode：true=キャッシュモード（大容量時）、false=通常モード（小容量のみ） <BR>
     * [入力] applicationName：アプリケーション名 <BR>
     * [入力] addr：アドレス <BR>
     * [入力] port：ポート番号 <BR>
     * [入力] timeout：タイムアウト時間 <BR>
     *
     * @param   cacheMode                   キャッシュ指定
     * @param   applicationName             アプリケーション名
     * @param   addr                        InetAddressクラス
     * @param   port                        ポート番号
     * @param   timeout                     タイムアウト時間（０または負数＝タイムアウトなし）
     * @exception   InputException          引数不正
     * @exception   AccessException         接続失敗
     */
    public JRcConnectionImple(
        final boolean cacheMode,
        final String applicationName,
        final InetAddress addr,
        final int port,
        final int timeout
    ) throws InputException, AccessException {
    	super();
    	
    	// Any failure below runs close(), so a half-built object keeps no open socket and hands
    	// its session back; InputException passes through unchanged, and every other exception is
    	// wrapped in AccessException.
    	try{
    		//初期化
    		sync.create();
    		socket									=  new Socket();
    		JRcConnectCommon.setSocketOption( socket );
	    	// Binding to null lets the system pick an ephemeral local port and a local address
	    	// before the connect.
	    	socket.bind( null );
			// The connect waits at most WAIT_CONNECT_TIME (2500 ms); a timeout or a refused
			// connection reaches the generic catch and surfaces as AccessException.
			socket.connect( new InetSocketAddress( addr,port ),WAIT_CONNECT_TIME );
			// The session is obtained from JRcSerializableSession by application name, address and
			// port, and close() hands it back through setJRcClientSession.
			session =  (JRcSerializableSession)JRcSerializableSession.getJRcClientSession( applicationName,addr,port );	//セッションクラス
			// cacheMode true gives a FILE_MODE resource type rooted at JRcClientDriver.CACHE_DIR;
			// false uses a default ResourceType.
			if( cacheMode ){
				resType		=  new ResourceType( ResourceType.FILE_MODE,JRcClientDriver.CACHE_DIR );
			}else{
				resType		=  new ResourceType();
			}
			// Example: 0 or -30 is stored as -1 and 3000 is stored as 3000, so callers need not
			// special-case negative inputs.
			this.timeout	= timeout <= 0 ? -1 : timeout;				//受信タイムアウト
			table			= new CharTable();
			serviceName		= null;
			// Starting the clock here means a first execution() more than 5000 ms after
			// construction opens a new socket before sending.
			beforeExecTime	= System.currentTimeMillis();
	    }catch( InputException in ){
	    	close();
	    	throw in;
	    }catch( Exception e ){
	    	close();
	    	throw new AccessException( e );
		}
    }
    //=========================================================================================
    /**
     * 終了処理
     *
     * @exception   Exception               システムエラー
     */
    protected void finalize() throws Exception {
		// Releases the socket and session when the object is collected without an explicit
		// close().
		close();
    }

    /**
     * クローズ処理
     * <BR>
     * <BR>【説　明】
     * <BR>
     * クローズ処理を行います。終了処理を実行した後に呼び出して下さい。
     * <BR>
     *
     */
    public synchronized void close(){
    	// Each release in close() sits in its own try with errors ignored, so a failure while
    	// clearing the table or returning the session still lets the socket close.
    	if( table != null ){
    		try{
    			table.clear();
    		}catch( Exception e ){
    		}
    	}
    	if( session != null ){
    		try{
    			// Hands the session back to JRcSerializableSession; the field is nulled below,
    			// after which every session check in this class fails.
    			JRcSerializableSession.setJRcClientSession(session);	//セッションの開放
    		}catch( Exception e ){
    		}
    	}
    	if( socket != null ){
    		try{
    			socket.close();
    		}catch( Exception e ){
			}
    	}
    	// With these fields null, later calls return null, -1, 0 or false, or throw the
    	// invalid-state InputException or execution()'s closed-connection JRCommandException;
    	// beforeExecTime is left unchanged.
    	table		= null;
    	session		= null;
    	resType		= null;
    	socket		= null;
    	timeout		= -1;
		serviceName	= null;
    	// Clears the Synchronized object set up by sync.create() in the constructor.
    	sync.clear();
    }

    //=========================================================================================
    /**
     * コネクションリトライ実行 <BR>
     *
     * @exception   AccessException         接続失敗
     */
    public synchronized void retry() throws AccessException {
    	// Opens a fresh socket to the host name and port held in the session and only then swaps
    	// it in, so a failed retry leaves the socket field as it was.
    	Socket soc	= null;
    	
    	if( session != null && session.isUseObject() ){
	    	try{
		    	// This Socket constructor connects at once, with no connect timeout and no
		    	// explicit bind, unlike the constructor path; the host name is resolved again on
		    	// every retry.
		    	soc		=  new Socket( InetAddress.getByName( session.getHostName() ),session.getPort() );
	    		JRcConnectCommon.setSocketOption( soc );
		    }catch( Exception e ){
		    	try{
		    		soc.close();
		    	}catch( Exception de ){}
		    	throw new AccessException( e );
			}
		    // The old socket is closed only after the new one is ready, and an error while closing
		    // it is ignored.
		    if( socket != null ){
		    	try{
		    		socket.close();
		    	}catch( Exception e ){}
		    }
		    // From here the connection uses the new socket; soc is nulled so nothing else refers
		    // to it locally.
		    socket	= soc;
			soc		= null;
		}else{
    		// Reached after close(), or whenever the session reports that it is no longer usable.
    		throw new AccessException( "コネクション情報は存在しません" );
    	}
    }

	//=========================================================================================
    /**
     * コネクションクローズ
     */
    public synchronized void closeConnection(){
     	// Drops only the socket; session, parameter table and service name stay, so the next
     	// execution() finds isClosed() true and calls retry().
     	if( socket != null ){
     		try{
     			socket.close();
     		}catch( Exception e ){
     		}
     	}
    	socket	= null;
    }

    /**
     * サービスの作成
     * <BR>
     * <BR>【説　明】
     * <BR>
     * サービスの作成を行います。実行を行う事で、自動的にクリアーされます。
     * <BR>
     *
     * @param	name							サービス名
     * @exception	InputException				入力条件エラー
     */
    public synchronized void createService( String name) throws InputException {
    	//入力チェック
    	if( name == null || (name = name.trim()).length() <= 0 ){
    		// Null, empty or blank names are refused; the stored name is the trimmed form, e.g. '
    		// calc ' becomes 'calc'.
    		throw new InputException( "引数は不正です" );
    	}
    	//サービス名の取り込み
    	if( session != null && session.isUseObject() ){
        	// Case is kept for the service name, unlike parameter keys, which convertKey
        	// lower-cases. The clear below discards any parameters set earlier, so createService
        	// must come before the setters.
        	serviceName	= name;				//サービス名の取り込み
    		//パラメータ格納クラスの初期化
    		table.clear();
    	}else{
    		// After close() the session is null, so no new service can be started on this object.
    		throw new InputException( "オブジェクトは無効な状態です" );
    	}
	}

	/**
	 * サービスのクリアー
     * <BR>
     * <BR>【説　明】
     * <BR>
     * サービスのクリアーを行います。
     * <BR>
     *
	 */
    public synchronized void clearService(){
        // Does nothing once the session is gone; otherwise it forgets the service name and empties
        // the table, creating a new table if the field is null.
        if( session != null && session.isUseObject() ){
            serviceName = null;
        	if( table != null ){
        		table.clear();
        	}else{
        		table	= new CharTable();
        	}
        }
    }

	/**
	 * 実行
     * <BR>
     * <BR>【説　明】
     * <BR>
     * JRcServerに対して、パラメータ情報を送信します。
     * <BR>
     *
	 * @return								JRcResultクラス
     * @exception							JRCommand例外エラー
     * @exception							Executionエラー
	 */
    public synchronized JRcResult execution() throws JRCommandException, ExecutionException {
    	// Performs one request-reply exchange and maps the reply's result code either to a
    	// JRcResult or to a JRCommandException.
    	JRcResponseBean bean	= null;
    	JRcResultImple ret		= null;

    	// On every exit, normal or exceptional, the finally block destroys the response bean
    	// unless it has already been turned into a JRcResultImple and nulled.
    	try{
	    	//接続確認
	    	if( session != null && session.isUseObject() ){
		    	// Without a service name from createService or execution(String), nothing is sent
		    	// and a JRCommandException with code 0x40000000 is thrown.
		    	if( serviceName != null && serviceName.length() > 0 ){
		    		//コネクションの更新
		    		if(
		    			isClosed() ||
		    			( beforeExecTime != -1 && System.currentTimeMillis() - beforeExecTime >= RECONNECT_TIME )
		    		){
		    			// Reconnect rule: if the last exchange was at 1000 ms and the time is now
		    			// 6200 ms, then 5200 >= 5000 and a new socket is opened before sending; a
		    			// closed or null socket triggers the same step at any time.
		    			retry();
		    			// Restarting the clock after a reconnect starts the next 5000 ms window
		    			// from this moment.
		    			beforeExecTime	= System.currentTimeMillis();
		    		}
		    		// Sends the request and reads the reply on the current socket; when this
		    		// fails, executionService has already closed the socket.
		    		bean	= executionService();
		    		// The check uses the top four bits of the result: 0x10000005 & 0xf0000000
		    		// equals 0x10000000, so that reply is accepted.
		    		if( bean != null ){
		    			//上位4ビットで結果種別を判定
		    			if( ( bean.getResult() & 0xf0000000 ) == 0x10000000 ){
		    				// A negative session ID in the reply leaves the stored ID unchanged;
		    				// otherwise the server's ID is kept and is sent by createSend with the
		    				// next request.
		    				if( bean.getSessionID() >= 0 ){
		    					session.setSessionID( bean.getSessionID() );	//セッションIDの設定
		    				}
		    				// The result object is built from the bean before the bean is
		    				// destroyed and nulled, so the finally block does not destroy it a
		    				// second time.
		    				ret		= new JRcResultImple( bean );
		    				bean.destroy();
		    				bean	= null;
		    			}else{
		    				// For any reply not accepted above, a result message is used first.
		    				// Without one, a top nibble of 0x2 or 0x4 produces a message holding
		    				// the code in hex, e.g. 0x20000003 gives '[0x20000003]'. Any other top
		    				// nibble without a message throws nothing, and execution() then
		    				// returns null.
		    				if( bean.getResultMessage() != null ){
			    				throw new JRCommandException( bean.getResult(),bean.getResultMessage() );
		    				}else if( ( bean.getResult() & 0xf0000000 ) == 0x20000000 ){
			    				throw new JRCommandException( bean.getResult(),"以下の警告コードが返されました[0x"+Integer.toHexString( bean.getResult() )+"]" );
			    			}else if( ( bean.getResult() & 0xf0000000 ) == 0x40000000 ){
			    				throw new JRCommandException( bean.getResult(),"以下の異常コードが返されました[0x"+Integer.toHexString( bean.getResult() )+"]" );
			    			}
		    			}
		    			// Reached only when no exception was thrown, so the 5000 ms window
		    			// restarts after each accepted or unclassified reply.
		    			beforeExecTime	= System.currentTimeMillis();
			    	}else{
			    		//ハンドラエラー
		                throw new JRCommandException( 0x40000000,"処理結果の取得に失敗しました" );
		            }
		    	}else{
		    		//サービス名が未定義
		    		throw new JRCommandException( 0x40000000,"問い合わせたいサービス名が指定されていません" );
		    	}
	    	}else{
	    		//コネクションが無効
	    		throw new JRCommandException( 0x40000000,"コネクションは既にクローズされています" );
	    	}
		}catch( ConnectTimeoutException ct ){
			//タイムアウトの場合
			closeConnection();
	    	// A timeout closes only the socket and is reported with code 0x40000001, unlike the
	    	// 0x40000000 used by the other failures in this method.
	    	throw new JRCommandException( 0x40000001,"タイムアウトにより切断します" );
		}catch( JRCommandException je ){
			//JRCommand例外
			throw je;
		}catch( ExecutionException ee ){
			//接続失敗
			closeConnection();
			// Rethrown unchanged after the socket is dropped; JRCommandExceptions caught just
			// above are passed on without closing the socket.
			throw ee;
		}catch( AccessException ae ){
			//接続失敗
			closeConnection();
			// AccessException from retry() or executionService is wrapped with code 0x40000000
			// once the socket is closed.
			throw new JRCommandException( 0x40000000,ae );
		}catch( Exception e ){
			closeConnection();
	    	// Any other exception, such as a runtime error, becomes an ExecutionException with
	    	// code 254 after the socket is dropped.
	    	throw new ExecutionException( e,254 );
		}finally{
			if( bean != null ){
				bean.destroy();
			}
			bean	= null;
		}
		return ret;
    }

    /**
     * 文字列による直接処理 <BR>
     * コマンド文字列による直接処理実行 <BR>
     * <BR>
     * 【説　明】
     * <BR>
     * クライアント側で、文字列（コマンド）を解析を行い、サービスの実行を要求します。<BR>
     * サービス名以降は、"&パラメータ名=値"で指定して下さい。
     * JRcServerに対して、パラメータ情報を送信します。
     * <BR>
     *
     * @param	command							コマンド文字列
     * @return								JRcResultクラス
     * @exception							JRCommand例外エラー
     * @exception							Executionエラー
     */
    public JRcResult execution(
    	String command
    ) throws JRCommandException, ExecutionException {
    	// This method takes no lock of its own: clearService, createService, each setter and
    	// execution() lock separately, so the whole sequence is not one atomic step.
    	String[] cmd	= null;
    	ObjectArray ary	= null;

    	//コマンド実行
    	if( command != null && (command = command.trim()).length() > 0 ){
	    	// Clearing first discards parameters set earlier by hand before the command's own are
	    	// added.
	    	clearService();
	    	cmd	= new String[]{command};
	    	// A leading '?' selects URL-query parsing, e.g. '?calc&a=1&b=x%20y' gives service
	    	// 'calc' with a='1' and b='x y'; any other text is split on spaces and tabs as console
	    	// options.
	    	if( cmd[0].startsWith( "?" ) ){
	    		cmd[0]	= cmd[0].substring( 1 );
	    		ary		= convertURLDecoder( cmd );
	    		cmd		= null;
	    	}else{
	    		ary		= convertBase( cmd );
	    		cmd		= null;
	    	}
	    	//パラメータロジックへと変更
	    	commandAnalysisByCommand( ary );

	    	//サービス実行
	    	return execution();
    	}else{
	    	//サービス名が未定義
    		throw new JRCommandException( 0x40000000,"指定された条件は不正です>" + command );
    	}
    }

    //=========================================================================================
    /**
     * パラメータ削除 <BR>
     * 指定されたパラメータを削除します。
     *
     * @param   key                         キー
     */
    public synchronized void removeParameter( String key ){
        // A null or blank key, a missing key and a closed object are all ignored without error;
        // the key is normalised with convertKey so it matches the form the setters stored.
        if( ( session != null && session.isUseObject() ) && table != null ){
            try{
            	table.remove( convertKey( key ) );
            }catch( Exception e ){
            }
        }
    }

    //=========================================================================================
    /**
     * バイナリデータをパラメータとしてセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToBinary( String key,byte[] value ) throws InputException {
        // Every setParameterTo... method follows the same steps: normalise the key with
        // convertKey, reject a missing key or value, reject a closed object, refuse a key already
        // present, then wrap the value in a new JRcParameter and add it to the table.
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null || value.length <= 0 ){
            // An empty array is refused as well as null, e.g. new byte[0] throws InputException.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    // Keys are compared after trimming and lower-casing, so 'Data' and ' data'
                    // collide and the second call throws; removeParameter must run before a value
                    // can be replaced.
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setBinary( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * バイナリデータをパラメータから取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              byte型配列
     */
    public synchronized byte[] getParameterToBinary( String key ){
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            // Null stands for a blank key, a closed object, a missing table or an unknown key
            // alike; the caller cannot tell these apart.
            return null;
        }

        //キーの存在確認
    	try{
    		// A missing key and a stored value that is not a JRcParameter both raise an exception
    		// on this line and are returned as null.
    		return ((JRcParameter)table.get( key )).getBinary();
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * String型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToString( String key,String value ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null || value.length() <= 0 ){
            // An empty string is refused like null; a value of only spaces is accepted, because
            // only the key is trimmed.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    // Same duplicate rule as the other setters: the check runs on the normalised
                    // key, so case and surrounding spaces do not make a key new.
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setString( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * String型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              String型
     * @exception   ConvertException        変換エラー
     */
    public synchronized String getParameterToString( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// ConvertException from JRcParameter.getString reaches the caller; every other
    		// exception, including the one a missing key causes, is answered with null.
    		return ((JRcParameter)table.get( key )).getString();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * Boolean型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToBoolean(
        String key,
        Boolean value
    ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // Boxed values are only checked for null, with no emptiness test, e.g. Boolean.FALSE
            // is accepted.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setBoolean( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * Boolean型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              Boolean型
     * @exception   ConvertException        変換エラー
     */
    public synchronized Boolean getParameterToBoolean( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// Same lookup pattern as getParameterToString: ConvertException is passed on, and any
    		// other failure gives null.
    		return ((JRcParameter)table.get( key )).getBoolean();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * Short型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToShort(
        String key,
        Short value
    ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // Only null is refused; zero and negative shorts are valid values.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
         	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setShort( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * Short型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              Short型
     * @exception   ConvertException        変換エラー
     */
    public synchronized Short getParameterToShort( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// A ConvertException from getShort reaches the caller, while an unknown key gives
    		// null.
    		return ((JRcParameter)table.get( key )).getShort();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * Integer型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToInteger(
        String key,
        Integer value
    ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // convertPossibleParameter stores command values that fit in an int through this
            // method.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setInteger( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * Integer型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              Integer型
     * @exception   ConvertException        変換エラー
     */
    public synchronized Integer getParameterToInteger( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// A ConvertException from getInteger is rethrown; any other failure, such as an
    		// unknown key, gives null.
    		return ((JRcParameter)table.get( key )).getInteger();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * Long型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToLong( String key,Long value ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // convertPossibleParameter uses this method for numbers that parse as long but not as
            // int.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setLong( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * Long型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              Long型
     * @exception   ConvertException        変換エラー
     */
    public synchronized Long getParameterToLong( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// Same lookup pattern: ConvertException is passed on, and anything else becomes null.
    		return ((JRcParameter)table.get( key )).getLong();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * Float型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToFloat( String key,Float value ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // Only null is refused; no check is made on the float's value here.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setFloat( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * Float型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              Float型
     * @exception   ConvertException        変換エラー
     */
    public synchronized Float getParameterToFloat( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// ConvertException from getFloat reaches the caller; other failures give null.
    		return ((JRcParameter)table.get( key )).getFloat();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * Double型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToDouble(
        String key,
        Double value
    ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // convertPossibleParameter uses this method for command values that contain '.' and
            // parse as a Double.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setDouble( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * Double型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              Double型
     * @exception   ConvertException        変換エラー
     */
    public synchronized Double getParameterToDouble( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// Same lookup pattern: ConvertException is rethrown, and other failures, including a
    		// missing key, give null.
    		return ((JRcParameter)table.get( key )).getDouble();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * BigDecimal型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToDecimal( String key,BigDecimal value ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // Only null is refused; the BigDecimal is stored as given.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setDecimal( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * BigDecimal型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              BigDecimal型
     * @exception   ConvertException        変換エラー
     */
    public synchronized BigDecimal getParameterToDecimal( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// ConvertException from getDecimal reaches the caller; other failures give null.
    		return ((JRcParameter)table.get( key )).getDecimal();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * 日付&時間型パラメータをセットします。 <BR>
     *
     * @param   key                         キー
     * @param   value                       値
     * @exception   InputException          不正引数（キー重複）
     */
    public synchronized void setParameterToTimestamp(
        String key,
        Date value
    ) throws InputException {
        JRcParameter param	= null;

        //入力チェック
        if( ( key = convertKey( key ) ) == null || value == null ){
            // convertPossibleParameter uses this method for values that match one of its six date
            // patterns.
            throw new InputException( "引数は不正です" );
        }

        //オブジェクトの状態確認
        if( session != null && session.isUseObject() ){
        	//パラメータ格納クラスの存在確認
        	if( table != null ){
                //キーの存在確認
                if( table.isData( key ) ){
                    throw new InputException( "設定対象のキー名[" + key + "]は既に存在します" );
                }

            	//情報の取り込み
            	param	= new JRcParameter();
                param.setTimestamp( value );

                table.add( key,param );
        	}
        }else{
            //オブジェクトが無効
            throw new InputException( "オブジェクトは無効な状態です" );
        }
    }

    //=========================================================================================
    /**
     * 日付&時間型パラメータを取り出します。 <BR>
     *
     * @param   key                         キー
     * @return                              Date型
     * @exception   ConvertException        変換エラー
     */
    public synchronized Date getParameterToTimestamp( String key ) throws ConvertException {
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return null;
        }

        //キーの存在確認
    	try{
    		// ConvertException from getTimestamp is rethrown; any other failure gives null.
    		return ((JRcParameter)table.get( key )).getTimestamp();
    	}catch( ConvertException ce ){
    		throw ce;
    	}catch( Exception e ){
    		return null;
        }
    }

    //=========================================================================================
    /**
     * パラメータタイプの取得 <BR>
     *
     * @param   key                         キー
     * @return                              パラメータタイプ
     */
    public synchronized int getParameterType( String key ){
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return -1;
        }

        //キーの存在確認
    	try{
    		// Returns whatever JRcParameter.getType reports for the stored value; -1 covers an
    		// unknown key, a missing table and a closed object.
    		return ((JRcParameter)table.get( key )).getType();
    	}catch( Exception e ){
    		return -1;
        }
    }

    //=========================================================================================
    /**
     * パラメータキー名を取得 <BR>
     *
     * @return                              パラメータ名一覧
     */
    public synchronized String[] getParameterKeys(){
        //存在確認
        if( session == null || ! session.isUseObject() || table == null ){
            return null;
        }
        // Names come straight from the table, so they are in the trimmed, lower-cased form
        // convertKey produced; null after close().
        return table.getNames();
    }

    //=========================================================================================
    /**
     * パラメータ数を取得 <BR>
     *
     * @return                              パラメータ数
     */
    public synchronized int getParameterSize(){
        //存在確認
        if( session == null || ! session.isUseObject() || table == null ){
            return 0;
        }
        // 0 means either an empty table or a closed object.
        return table.size();
    }

    //=========================================================================================
    /**
     * パラメータ名存在確認 <BR>
     *
     * @param   key                         キー
     * @return                              存在:true,存在しない:false
     */
    public synchronized boolean isParameterName( String key ){
        //入力チェック
        if( ( key = convertKey( key ) ) == null || session == null || ! session.isUseObject() || table == null ){
            return false;
        }

        // The key is normalised first, so 'Amount' finds a value stored as 'amount'.
        return table.isData( key );
    }

    /**
     * JRcClientSessionクラスの取得 <BR>
     * コネクションオブジェクトで適用されているJRcClientSessionクラスを取得します。
     *
     * @return								JRcClientSessionクラス
     */
    public synchronized JRcClientSession getJRcClientSession(){
    	// Null once the session is released or unusable, so callers cannot reach a returned
    	// session through this object.
    	return session != null && session.isUseObject() ? session : null;
    }

    /**
	 * アプリケーション名を取得 <BR>
	 * 当該コネクションにおけるアプリケーション名を取得します。<BR>
	 *
	 * @return								アプリケーション名
	 */
    public synchronized String getApplicationName(){
    	return session != null && session.isUseObject() ? session.getApplicationName() : null;
    }

    /**
	 * セッションを取得 <BR>
	 * 当該コネクションにおけるセッションを取得します。<BR>
	 *
	 * @return								セッション番号
	 */
    public synchronized long getSessionID(){
    	// -1 when no session is available; otherwise the ID last accepted from a reply in
    	// execution(), or whatever the session held before.
    	return session != null && session.isUseObject() ? session.getSessionID() : -1;
    }

    /**
	 * サーバーへの接続先アドレスを取得 <BR>
	 * 当該コネクションのサーバーへの接続先アドレスを取得します。<BR>
	 *
	 * @return								接続アドレス
	 */
    public synchronized InetAddress getServerAddress(){
    	InetAddress ret	= null;

		if( session != null && session.isUseObject() ){
			try{
				// The stored host name is resolved on every call; a lookup failure gives null
				// rather than an exception.
				ret	= InetAddress.getByName( session.getHostName() );
		    }catch( Exception e ){
		    	ret	= null;
			}
		}else{
    		ret	= null;
    	}
    	return ret;
    }

    /**
	 * サーバーへの接続先ポートを取得 <BR>
	 * 当該コネクションのサーバーへの接続先ポートを取得します。<BR>
	 *
	 * @return								ポート番号
	 */
    public synchronized int getServerPort(){
    	// -1 when no session is available, so 0 is never used as the missing-value marker.
    	return session != null && session.isUseObject() ? session.getPort() : -1;
    }

    /**
	 *ローカルアドレスを取得 <BR>
	 * 当該コネクションのローカルアドレスを取得します。<BR>
     * 未接続の場合、システムのデフォルト値が返されます。<BR>
	 *
	 * @return								接続アドレス
	 */
    public synchronized InetAddress getLocalAddress(){
    	if( session != null && session.isUseObject() && socket != null ){
    		// Address of the current socket, which changes whenever retry() replaces it; null once
    		// closeConnection() has dropped it.
    		return socket.getLocalAddress();
    	}else{
    		return null;
    	}
    }

    /**
	 *ローカルポートを取得 <BR>
	 * 当該コネクションのローカルポートを取得します。<BR>
     * 未接続の場合、-1が返されます。<BR>
	 *
	 * @return								ポート番号
	 */
    public synchronized int getLocalPort(){
    	if( session != null && session.isUseObject() && socket != null ){
    		// Local port of the current socket; after a reconnect it reflects the new socket, not
    		// the one opened by the constructor.
    		return socket.getLocalPort();
    	}else{
    		return -1;
    	}
    }

    /**
	 * リソースタイプを取得 <BR>
	 * 当該コネクションに割り当てられているリソースタイプを取得します。
	 *
	 * @return								ResourceTypeクラス
	 */
    public synchronized ResourceType getResourceType(){
    	// The resource type is hidden once the session is released, even though the field is only
    	// nulled by close().
    	return session != null && session.isUseObject() ? resType : null;
    }

    /**
	 *コネクションの接続状態を確認 <BR>
	 * 当該コネクションの接続状態を取得します。
	 *
	 * @return								true=切断、false=接続
	 */
    public synchronized boolean isClosed(){
    	if( session != null && session.isUseObject() && socket != null ){
    		// A null socket or an unusable session counts as closed; execution() relies on this to
    		// decide whether to call retry().
    		return socket.isClosed();
    	}else{
    		return true;
    	}
    }
    //** プライベートメソッド *******************************************************************
    //=========================================================================================
    /**
     * キー変換（自動） <BR>
     */
    private final static String convertKey( String key ){
        // Trims and lower-cases, e.g. '  UserID ' becomes 'userid'; null or blank gives null,
        // which every setter rejects and every getter answers with null, false or -1.
        if( key == null || (key = key.trim().toLowerCase()).length() <= 0 ){
        	return null;
        }else{
        	return key;
        }
    }

    //=========================================================================================
    /**
     * コマンド分割 <BR>
     */
    private final static String[] convertKeyValue( String string ){
        String[] ret	= null;

        // Splits at the first '=', e.g. 'a=b' gives 'a' and 'b'; the only caller passes strings
        // that checkCountByString reports as holding exactly one '='.
        int pnt	= string.indexOf( "=" );
        ret		= new String[]{
    		string.substring( 0,pnt ),
    		string.substring( pnt + 1,string.length() )
    	};
    	return ret;
    }

    //=========================================================================================
    //** URLエンコーディング対応 ****************************************************************
    /**
     * 文字列による直接処理時のコマンド文字列解析 <BR>
     * [Web環境対応処理]<BR>
     * 文字列（コマンド）を解析を行います。<BR>
     * 当処理においては、コマンド文字列の"&"にて区切られたものをサービス名＋各パラメータとして、
     * URLデコードした状態で返します。<BR>
     *
     * @param   command                     コマンド文字列
     */
	private final static ObjectArray convertURLDecoder(
		String[] command
	) throws JRCommandException {
        String cmd			= null;
        String str			= null;
        String[] kv			= null;
        ArrayList lst		= null;
        ObjectArray ret	= null;

        // Every exception inside, including the empty-command one thrown just below and any URL
        // decoding failure, is caught at the end and replaced by one generic JRCommandException
        // with code 0x40000000.
        try{
	    	//入力チェック
	    	if( command[0] == null || (command[0] = command[0].trim()).length() <= 0 ){
                throw new JRCommandException( 0x40000000,"コマンド内容は存在しません" );
	    	}

	    	//コマンド分解（サービス名とそれ以外で分割）
    		int pnt	= -1;
	    	// Without '&' the whole string is the service name, e.g. 'calc' gives just ['calc'].
	    	if( ( pnt = command[0].indexOf( "&" ) ) <= -1 ){
	    		//パラメータなし
	    		ret			= new ObjectArray();
	    		ret.add( command[0] );
	    		command[0]	= null;
	    	}else{
	    		//サービス名の取り込み
	    		cmd	=  command[0].substring( 0,pnt );
	    		//コマンド文字列の更新（サービス名以外）
		    	command[0]	= command[0].substring( pnt + 1,command[0].length() );
	    		//コマンド分割
		    	if( command[0] == null || (command[0] = command[0].trim()).length() <= 0 ){
		    		//パラメータなし
		    		ret	= new ObjectArray();
		    		ret.add( cmd );
	    		}else{
	    			//複数パラメータ
		    		lst			= UtilCom.parseString( command[0],"&" );
		    		command[0]	= null;
		    		// If splitting the rest on '&' gives nothing, only the service name is
		    		// returned.
		    		if( lst != null && ( pnt = lst.size() ) > 0 ){
		    			ret		= new ObjectArray();
		    			ret.add( cmd );
		    			for( int i = 0; i < pnt; i++ ){
		    				str		= (String)lst.get( i );
		    				// Pieces that are blank, or that checkCountByString does not report as
		    				// holding exactly one '=', are skipped, e.g. 'a' is dropped while
		    				// 'a=b' is kept.
		    				if(
		    					str == null || (str = str.trim()).length() <= 0 ||
		    					UtilCom.checkCountByString( str,"=" ) != 1
		    				){
		    					continue;
		    				}
		    				kv	= convertKeyValue( str );
		    				//存在しない場合、スペースを除去
		    				if(
		    					kv[0] == null || (kv[0] = kv[0].trim()).length() <= 0 ||
		    					kv[1] == null || (kv[1] = kv[1].trim()).length() <= 0
		    				){
		    					// Pairs whose key or value is empty after trimming are skipped
		    					// too, e.g. '=5' and 'a= '.
		    					continue;
		    				}
		    				kv[0]	= kv[0].trim();
		    				// Only the value is URL-decoded as UTF-8, so '%2B' becomes '+' and a
		    				// plain '+' becomes a space; the key stays as written and is
		    				// lower-cased later by convertKey.
		    				kv[1]	= URLDecoder.decode( kv[1].trim(),"UTF8" );
		    				ret.add( kv );
		    				kv	= null;
		    			}
		    		}else{
		    			ret		= new ObjectArray();
		    			ret.add( cmd );
		    		}
	    		}
	    	}
    	}catch( Exception e ){
    		throw new JRCommandException( 0x40000000,"コマンドの解析に失敗しました" );
    	}finally{
    		// The temporary list is emptied whether parsing succeeded or not.
    		if( lst != null ){
    			lst.clear();
    		}
    		cmd	= null;
    		str	= null;
    		kv	= null;
    		lst	= null;
    	}
    	return ret;
	}

    /**
     * 一般コンソールによる直接処理時のコマンド文字列解析 <BR>
     * [コンソール環境対応処理]<BR>
     * 文字列（コマンド）を解析を行います。<BR>
     * 当処理においては、コマンド文字列の" "にて区切られたものをサービス名＋各パラメータとして
     * String型として返します。
     *
     * @param   command                     コマンド文字列
     */
	private final static ObjectArray convertBase(
		String[] command
	) throws JRCommandException {
        String str		= null;
        String[] kv		= null;
        ArrayList lst	= null;
        ObjectArray ret	= null;

        // Splits on spaces and tabs; the first token is the service name and the rest are read as
        // '-key value' pairs, e.g. 'calc -A 1 --b two' gives 'calc', ['a','1'] and ['b','two'].
        try{
	    	//コマンド分解
    		lst	= UtilCom.parseString( true,false,command[0]," \t" );
    		int ln, chk, lni;
    		boolean flg;
	    	if( lst != null && (ln = lst.size()) > 0 ){
	    		//サービス名の取り込み
	    		ret			= new ObjectArray();
	    		ret.add( lst.get( 0 ) );
	    		command[0]	= null;
	    		flg			= false;
	    		for( int i = 1; i < ln; i++ ){
	    			str	= (String)lst.get( i );
	    			// A token that does not start with '-', or a lone '-', is a value: it
	    			// completes a pending key, or is ignored when no key is pending, e.g. the
	    			// stray 'x' in 'calc x -a 1'.
	    			if( ! str.startsWith( "-" ) || (lni = str.length()) <= 1 ){
	    				//直前の"-キー名"に対する値
	    				if( flg && kv != null ){
	    					kv[1]	= str;
	    					ret.add( kv );
	    					kv		= null;
	    					flg		= false;
	    				}else{
	    					flg 	= false;
	    					kv		= null;
	    				}
	    			}else{
	    				//"-"のチェック
	    				chk	= 0;
	    				// Strips all leading dashes; a token made only of dashes, such as '---',
	    				// leaves chk at 0 and cancels any pending key.
	    				for( int j = 1; j < lni; j++ ){
	    					if( str.charAt( j ) != '-' ){
	    						str	= str.substring( j );
	    						chk	= -1;
	    						break;
	    					}
	    				}
	    				if( chk != -1 || (str = str.trim().toLowerCase()).length() <= 0 ){
	    					flg	= false;
	    					kv	= null;
	    				}else{
		    				//"-"除去
	    					kv		= new String[2];
	    					// A new key replaces any pending one, so in '-a -b 2' key 'a' is
	    					// dropped and only b='2' is kept; a key at the very end with no value
	    					// is dropped as well.
	    					kv[0]	= str;
	    					kv[1]	= null;
	    					flg		= true;
	    				}
	    			}
	    		}
	    	}else{
	    		//パラメータなし
	    	    ret			= new ObjectArray();
	    	    // When tokenising gives no tokens, the raw command string becomes the service
	    	    // name.
	    	    ret.add( command[0] );
	    	}
		}catch( Exception e ){
			throw new JRCommandException( 0x40000000,"コマンドの解析に失敗しました" );
    	}finally{
    		if( lst != null ){
    			lst.clear();
    		}
    		str	= null;
    		kv	= null;
    		lst	= null;
    	}
    	return ret;
	}

    //=========================================================================================
    /**
     * 文字列による直接処理時のコマンド分解とパラメータ値設定<BR>
     * "base64-"という文字列で始まる場合、Base64と判断しデコード処理を実行<BR>
     * "file-"という文字列で始まる場合、ファイル名と判断し取り込み処理を行います。<BR>
     * それ以外は、Integer型、Long型、Double型、Boolean型、Date型、String型として変換します。<BR>
     */
	private final void convertPossibleParameter(
		String[] kv
	) throws JRCommandException, Exception {
        String key			= null;
        String value		= null;
        String file			= null;
        Date d				= null;
        SimpleDateFormat s	= null;

        // Values are tried in this order: Base64 prefix, file prefix, int, long, double with '.',
        // true/false, six date patterns, then plain String; the first match stores the value and
        // returns.
        key		= kv[0];
        value	= kv[1];
        // The prefix test ignores case, so 'BASE64-' also matches, and at least one character must
        // follow the prefix.
        if( value.length() > BASE64_HEADER.length() && BASE64_HEADER.equals( value.substring( 0,BASE64_HEADER.length() ).toLowerCase() ) ){
        	//Base64データ変換処理
        	value	= value.substring( BASE64_HEADER.length() );
        	// Text after the prefix that Base64.isBase64 rejects stops the whole command with a
        	// JRCommandException instead of being sent as a String.
        	if( Base64.isBase64( value ) ){
        		setParameterToBinary( key,Base64.decode( value ) );
        	}else{
                throw new JRCommandException( 0x40000000,"Base64デコード処理に失敗しました" );
        	}
        }else if( value.length() > LFILE_HEADER.length() && LFILE_HEADER.equals( value.substring( 0,LFILE_HEADER.length() ).toLowerCase() ) ){
	    	//ローカルファイルを送信
        	file	= value.substring( LFILE_HEADER.length() );
        	// A path with no ':' that does not start with '/' or '\' is taken relative to
        	// JRcClientDriver.WORK_DIR, e.g. 'file-in.dat' is looked up as WORK_DIR, the platform
        	// separator, then 'in.dat'.
        	if( file.indexOf( ":" ) == -1&& ! file.startsWith( "/" ) && ! file.startsWith( "\\" ) ){
            	file	= JRcClientDriver.WORK_DIR + BaseDef.FILE_SEPARATOR + file;
        	}
        	file	= IOCom.getName( file );
        	if( IOCom.isFileExists( file ) ){
        		// The whole file is read into memory and stored as a binary parameter; a missing
        		// file stops the command with a JRCommandException.
        		setParameterToBinary( key,IOCom.getFile( file ) );
        	}else{
                throw new JRCommandException( 0x40000000,"対象ファイル[" + file + "]は存在しません" );
        	}
        }else{
        	//数値関連
        	try{
        		// Values that fit in an int become Integer, e.g. '-42'; values that fit only in a
        		// long become Long, e.g. '2147483648'.
        		long lng	= Long.parseLong( value );
        		try{
                	int integer	= Integer.parseInt( value );
		            if( lng == integer ){
		            	setParameterToInteger( key,new Integer( integer ) );
		            	return;
		            }
        		}catch( Exception e ){
        		}
            	// If storing the Integer fails, for example because the key already exists, that
            	// exception is swallowed and Long is tried; a failure there lands in the outer
            	// catch and the later checks run, so a duplicate key is finally reported by
            	// setParameterToString.
            	setParameterToLong( key,new Long( lng ) );
            	return;
        	}catch( Exception e ){
        		try{
        			// Only values containing '.' are tried as Double, so '3.5' becomes 3.5, while
        			// '1e5' is not taken as a number and ends up as a String.
        			if( value.indexOf( "." ) >= 0 ){
        				try{
            				Double v	= new Double( value );
		            		setParameterToDouble( key,v );
		            		return;
		            	}catch( Exception e2 ){
		            	}
        			}
        		}catch( Exception e1 ){
        		}
	           	try{
	           		// 'TRUE' or 'False' in any case becomes a Boolean; other words go on to the
	           		// date checks.
	           		String v	= value.toLowerCase();
	           		if( v.equals( "true" ) ){
	           			setParameterToBoolean( key,new Boolean( true ) );
	           			return;
	           		}else if( v.equals( "false" ) ){
	           			setParameterToBoolean( key,new Boolean( false ) );
	           			return;
	           		}
	            	v	= null;
	           	}catch( Exception e1 ){
	           	}
        	}

        	//日付関連
        	if( value.indexOf( "/" ) >= 0 || value.indexOf( "-" ) >= 0 ||
        		value.indexOf( "年" ) >= 0 || value.indexOf( "月" ) >= 0 || value.indexOf( "日" ) >= 0
        	){
        		try{
		        	// The patterns are tried full date-time first, then date only, with '/', '-'
		        	// and 年月日 separators; SimpleDateFormat is lenient by default, and parse reads
		        	// from the start of the text and can ignore characters after a match.
		        	s = new SimpleDateFormat( "yyyy/MM/dd,HH:mm:ss" );
        			d	=  s.parse( value );
	        		setParameterToTimestamp( key,d );
    	    		return;
        		}catch( Exception e ){
        			try{
			        	s = new SimpleDateFormat( "yyyy-MM-dd,HH:mm:ss" );
	        			d	=  s.parse( value );
		        		setParameterToTimestamp( key,d );
    	    			return;
        			}catch( Exception e2 ){
        				try{
				        	s = new SimpleDateFormat( "yyyy年MM月dd日,HH:mm:ss" );
		        			d	=  s.parse( value );
			        		setParameterToTimestamp( key,d );
    			    		return;
        				}catch( Exception e3 ){
        					try{
				        		s = new SimpleDateFormat( "yyyy/MM/dd" );
		        				d	=  s.parse( value );
			        			setParameterToTimestamp( key,d );
    			    			return;
        					}catch( Exception e4 ){
        						try{
				        			s = new SimpleDateFormat( "yyyy-MM-dd" );
		        					d	=  s.parse( value );
			        				setParameterToTimestamp( key,d );
    			    				return;
        						}catch( Exception e5 ){
        							try{
					        			s = new SimpleDateFormat( "yyyy年MM月dd日" );
		        						d	=  s.parse( value );
			        					setParameterToTimestamp( key,d );
    			    					return;
        							}catch( Exception e6 ){
        							}
        						}
        					}
        				}
        			}
        		}
        	}

        	//String型
        	setParameterToString( key,value );
    	}
	}

    //=========================================================================================
    /**
     * 解析されたコマンド分解とパラメータ値設定<BR>
     * リソースタイプ確認、コマンド解析<BR>
     */
	private final void commandAnalysisByCommand(
		ObjectArray ary
	) throws JRCommandException {
		String[] kv	= null;
		int ln;

		// Element 0 is the service name and each later element a String[2] key/value pair;
		// createService empties the table before the pairs are stored.
		if( ary != null && (ln = ary.size()) > 0 ){
			try{
				createService( (String)ary.get( 0 ) );
				for( int i = 1; i < ln; i++ ){
					kv	= (String[])ary.get( i );
					convertPossibleParameter( kv );
			    }
			}catch( JRCommandException je ){
				throw je;
			}catch( Exception e ){
	            // Every other failure, such as the InputException for a duplicate key, is reported
	            // with the same generic message and code 0x40000000.
	            throw new JRCommandException( 0x40000000,"コマンド条件設定中にエラーが発生しました" );
			}finally{
				// The parsed array is emptied whether storing succeeded or not.
				ary.clear();
				ary	= null;
			}
		}else{
            throw new JRCommandException( 0x40000000,"コマンド内容は存在しません" );
		}
	}

    //=========================================================================================
    /**
     * 処理結果を取得 <BR>
     * [実行メソッド] <BR>
     *
     * @return                                   JRcResponseBeanクラス
     * @exception  ConnectTimeoutException       Connectimeoutエラー
     * @exception  ExecutionException            Executionエラー（フレームワーク異常）
     * @exception  AccessException               Accessエラー（アクセス異常）
     */
    private final JRcResponseBean executionService(
    ) throws ConnectTimeoutException, ExecutionException, AccessException {
    	boolean flg					= false;			//異常フラグ
    	OutputStream outputStream	= null;				//OutputStreamクラス格納ワーク
    	InputStream inputStream		= null;				//InputStreamクラス格納ワーク
    	BinResource binary			= null;				//Resourceクラス格納ワーク
    	JRcResponseBean ret			= null;				//処理結果格納ワーク

		// Both buffered wrappers are dropped by nulling rather than closed, because closing a
		// stream obtained from a Socket also closes the socket.
		try{
		    //-----------------------------------------------------------------------------
		    //送信情報対応
			outputStream	= new BufferedOutputStream( socket.getOutputStream() );
		    createSend( resType,outputStream );
		    outputStream.flush();
		    outputStream	= null;

		    //-----------------------------------------------------------------------------
		    //受信情報対応
			inputStream	= new BufferedInputStream( socket.getInputStream() );
		    // Receives the framed reply into a BinResource of the connection's resource type,
		    // passing the shared sync object and the stored timeout, which is -1 when none was
		    // given.
		    binary		= JRcConnectCommon.receive( true,resType,sync,inputStream,timeout );
		    inputStream	= null;

		    //受信情報の解析
		    ret		= getAnalysis( resType,binary );
		    // The raw reply is cleared once parsed; any payload the bean needs was already copied
		    // into its own BinResource by getAnalysis.
		    binary.clear();
		    binary	= null;
		}catch( SocketException se ){
            // Each failure is printed, flagged and rethrown; SocketException becomes an
            // ExecutionException with code 254, unknown exceptions become AccessException, and the
            // other types keep their type.
            System.out.println( se.getMessage() );
			flg	= true;
            throw new ExecutionException( se,254 );
        }catch( ConnectTimeoutException ct ){ 
            System.out.println( ct.getMessage() );
			flg	= true;
		    throw ct;
    	}catch( ExecutionException ee ){
            System.out.println( ee.getMessage() );
			flg	= true;
		    throw ee;
    	}catch( AccessException ae ){
            System.out.println( ae.getMessage() );
			flg	= true;
    		throw ae;
    	}catch( Exception e ){
            System.out.println( e.getMessage() );
			flg	= true;
            throw new AccessException( e );
		}finally{
			// On failure the socket is closed here, before execution() sees the exception, so the
			// next call reconnects through retry().
			if( flg ){
				closeConnection();
				if( ret != null ){
					ret.destroy();
				}
				ret	= null;
			}
			if( binary != null ) binary.clear();
			outputStream	= null;
			inputStream		= null;
			binary			= null;
		}
		return ret;
    }

    //=========================================================================================
    /**
     * 送信情報作成 <BR>
     *
     * @param   type                        ResourceTypeクラス
     * @param   stream                      送信先OutputStream
     * @exception   AccessException         Accessエラー（アクセス異常）
     */
    private final void createSend(
        ResourceType type,
        OutputStream stream
    ) throws AccessException {
        byte[] bin				= null;						//byte配列ワーク
        BinResource binRes			= null;						//Resourceクラス格納ワーク
        OutputStream binStream			= null;						//OutputStreamクラス格納ワーク
        String[] paramNames		= null;						//キーワーク
        int len					= 0;				//パラメータ数
        int paramNameLen		= 0;				//キーサイズ
        JRcParameter param	= null;					//値

		// The request body is built in a BinResource first so its total size is known before the
		// header and length go to the socket stream.
		try{
		    //-----------------------------------------------------------------------------
		    //送信情報取り込み
			binRes		= Resource.createBinResource( type,1 );
			binStream	= new BufferedOutputStream( new BinResourceOutputStream( binRes ) );

	    	//セッションID
	    	binStream.write( ConvertParam.convertLong( session.getSessionID() ) );
		    //アプリケーション名
	    	bin	= session.getApplicationName().getBytes( "UTF8" );
		    // Body layout so far: the session ID written by ConvertParam.convertLong, then an int
		    // length and the UTF-8 bytes of the application name, e.g. 'app' gives length 3 then 3
		    // bytes; the service name follows in the same form.
		    paramNameLen	= bin.length;
		    binStream.write( ConvertParam.convertInt( paramNameLen ) );
		    binStream.write( bin );
	    	//サービス名
	    	bin	= serviceName.getBytes( "UTF8" );
		    paramNameLen	= bin.length;
		    binStream.write( ConvertParam.convertInt( paramNameLen ) );
		    binStream.write( bin );
	    	//パラメータ情報
	    	len	= table.size();
	    	// The count written is table.size(), and one entry follows for each name returned by
	    	// getNames.
	    	binStream.write( ConvertParam.convertInt( len ) );
	    	if( len > 0 ){
	    		paramNames	= table.getNames();
	    		for( int i = 0; i < len; i++ ){
	    			param	= (JRcParameter)table.get( paramNames[i] );
		    		// Entries whose JRcParameter gives a non-empty array from getBinary are
		    		// written as int name length, UTF-8 name, then the parameter's own export;
		    		// every other entry is written as the int count, the single byte 255 and the
		    		// int count again.
		    		if( param != null && param.getBinary() != null && param.getBinary().length > 0 ){
		    			bin				= paramNames[i].getBytes( "UTF8" );
		    			paramNameLen	= bin.length;
		    			binStream.write( ConvertParam.convertInt( paramNameLen ) );
		    			binStream.write( bin );
	    				param.exportOutputStream( binStream );
		    		}else{
		    			//ダミー情報
		    			binStream.write( ConvertParam.convertInt( len ) );
		    			binStream.write( 255 );
		    			binStream.write( ConvertParam.convertInt( len ) );
		    		}
	    		}
	    	}
	    	binStream.flush();
	    	// Closing binStream flushes the buffer into binRes; the finally block closes it again
	    	// only if this line was not reached.
	    	binStream.close();
	    	binStream	= null;

		    //-----------------------------------------------------------------------------
		    //ヘッダ、データ長、送信情報の送信
		    bin	= new byte[SEND_BUFFER];
			// The length field is 10 plus the body size, e.g. a 1300-byte body is announced as
			// 1310.
			paramNameLen	= 10 + binRes.size();
		    stream.write( JRcProtocolDef.RCV_HEADER );
		    stream.write( ConvertParam.convertInt( paramNameLen ) );
			// The body is copied in SEND_BUFFER (512) byte chunks from offset cnt until getBinary
			// returns 0 or less, e.g. 1300 bytes are sent as 512, 512 and 276.
			for( int cnt = 0; ( paramNameLen = binRes.getBinary( bin,cnt ) ) > 0; cnt += paramNameLen ){
				stream.write( bin,0,paramNameLen );
			}
	    	stream.flush();
	    	return;
	    }catch( Exception e ){
	    	throw new AccessException( e );
	    }finally{
	    	if( binStream != null ) try{ binStream.close(); }catch( Exception e ){}
	    	// The temporary body resource is cleared on success and on failure alike.
	    	if( binRes != null ) binRes.clear();
	    	binStream	= null;
	    }
    }

    //=========================================================================================
    /**
     * 受信情報解析 <BR>
     *
     * @param   resType                     ResourceTypeクラス
     * @param   binary                      バイナリデータ
     * @return                              処理結果
     * @exception   AccessException         Accessエラー（アクセス異常）
     */
    private final JRcResponseBean getAnalysis(
        ResourceType resType,
        BinResource binary
    ) throws AccessException {
        byte[] bin			= null;					//byte配列ワーク
        BinResource data	= null;
        int pnt				= -1;
    	int len				= 0;
    	JRcResponseBean ret  = null;

    	try{
            // The first six bytes must equal JRcProtocolDef.SEND_HEADER byte for byte, otherwise
            // the reply is refused with an AccessException.
            bin	= binary.getBinary( 0,6 );
            if(
                bin[0] != JRcProtocolDef.SEND_HEADER[0]	|| bin[1] != JRcProtocolDef.SEND_HEADER[1]	|| bin[2] != JRcProtocolDef.SEND_HEADER[2]	||
                bin[3] != JRcProtocolDef.SEND_HEADER[3]	|| bin[4] != JRcProtocolDef.SEND_HEADER[4]	|| bin[5] != JRcProtocolDef.SEND_HEADER[5]
            ){
            	throw new AccessException( "受信プロトコルヘッダは不正です" );
            }
            bin	= null;
	        // Fields are read from offset 10 onward; bytes 6 to 9 are not examined here.
	        pnt	= 10;

   	    	//受信モード情報の格納
        	ret  =  new JRcResponseBean();
   	    	// Mode is the lowest bit of one byte, e.g. 0x03 gives true and 0x02 gives false.
   	    	ret.setMode( ( binary.get( pnt++ ) & 1 ) == 1 );

    	    //キャラクタセットの取り込み
        	len	= ConvertResourceParam.convertInt( pnt,binary );
        	// Each string field is a 4-byte length followed by that many UTF-8 bytes, and pnt
        	// moves past both; e.g. a charset 'UTF8' puts its length at 11 to 14, its text at 15
        	// to 18 and the MIME length at 19.
        	pnt	+= 4;
        	if( len > 0 ){
		        //接続キャラクタセットの取り込み
        		ret.setCharset( ConvertResourceParam.convertString( pnt,len,binary,"UTF8" ) );
		        pnt	+= len;
	        }else{
	        	// A zero or negative charset length gives the default 'UTF8', while a missing MIME
	        	// type is simply left unset.
	        	ret.setCharset( "UTF8" );
	        }

    	    //MIMEタイプの取り込み
        	len	= ConvertResourceParam.convertInt( pnt,binary );
        	pnt	+= 4;
        	if( len > 0 ){
		        //MIMEタイプの取り込み
         		ret.setMimeType( ConvertResourceParam.convertString( pnt,len,binary,"UTF8" ) );
		        pnt	+= len;
	        }

            //処理結果の格納
            ret.setResult( ConvertResourceParam.convertInt( pnt,binary ) );
	    	// The result code is a 4-byte int; execution() reads its top four bits to classify the
	    	// reply.
	    	pnt	+= 4;

		   	//処理結果メッセージの取り込み
        	len	= ConvertResourceParam.convertInt( pnt,binary );
        	pnt	+= 4;
        	if( len > 0 ){
		        //リクエストメッセージの取り込み
         		ret.setResultMessage( ConvertResourceParam.convertString( pnt,len,binary,"UTF8" ) );
		        pnt	+= len;
	        }

    	    //セッションIDの取り込み
            ret.setSessionID( ConvertResourceParam.convertLong( pnt,binary ) );
	    	// The session ID is read as a long and takes 8 bytes.
	    	pnt	+= 8;

		    //-----------------------------------------------------------------------------
    	    //受信情報の読み込み
        	len	= ConvertResourceParam.convertInt( pnt,binary );
        	pnt	+= 4;
        	// The payload is copied into a fresh BinResource of the same resource type, so it
        	// survives binary.clear() in executionService; with length 0 the bean carries no
        	// binary.
        	if( len > 0 ){
	        	data	= Resource.createBinResource( resType,len );
        		binary.getBinary( data,pnt,0,len );
        		ret.setBinary( data );
	        	pnt	+= len;
	        }
	        return ret;
	    }catch( AccessException ae ){
	    	throw ae;
	    }catch( Exception e ){
	    	// Any read past the end of the data or conversion error is reported as an
	    	// AccessException.
	    	throw new AccessException( e );
	    }
    }
}
//****************************************************************************************************
//<<End of Source>>
