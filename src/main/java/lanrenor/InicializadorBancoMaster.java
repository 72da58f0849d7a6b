/*
 * Prepares the embedded master database and every bookkeeping database using statements named in a
 * shared queries file. verificarBancoScp runs a check query and creates the SCP structure only
 * when that query returns no row. criarTabelasBancos lists the database names stored in master;
 * for each it switches to that database and runs three named statements, then switches back to
 * master. Both methods build a fresh facade from the master connection settings and close the
 * result set's session through fecharRecursos.
 */
package lanrenor;

import br.gov.serpro.bdembutido.gerente.sessao.Sessao;
import br.gov.serpro.bdembutido.querydinamica.geradorsql.xml.ParametrosQuery;
import br.gov.serpro.sped.lanrenor.infra.persistencia.PersistenciaPVA;

import java.sql.ResultSet;
import java.sql.SQLException;

public class InicializadorBancoMaster 
{

    public void verificarBancoScp() throws ExcecaoBancoDados
    {
    
        // The master settings are pointed at the common queries file so that names such as
        // VERIFICAR_SCP_BD_MASTER resolve; each method sets this for itself.
        ConfiguracaoConexao configConexao =  PersistenciaPVA.getConfiguracoesConexao("master");
        configConexao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
        
        FachadaBancoTabelas fachadaBancoTabelas = FachadaBancoTabelas.criar(configConexao);
        
		ResultSet rs = null;
		try 
		{
			rs = fachadaBancoTabelas.executar("VERIFICAR_SCP_BD_MASTER", new ParametrosQuery(), false, false);
			
			// An empty result means the structure is absent; with any row nothing is created, so
			// repeated calls change nothing.
			if (!rs.next()) {
				fachadaBancoTabelas.executar("CRIAR_SCP_BD_MASTER", new ParametrosQuery(), false, false);
			}
			
		} 
		catch (ExcecaoBancoDados e) 
		{
			throw e;
		} 
		catch (SQLException e) 
		{
			// Callers see only ExcecaoBancoDados, with the SQL error kept as its cause.
			throw new ExcecaoBancoDados(e.getMessage(), e);
		} 
		finally
		{
			this.fecharRecursos(rs);
		}
    
    }
    
    public void criarTabelasBancos() throws ExcecaoBancoDados {
    	
    	ConfiguracaoConexao configConexao =  PersistenciaPVA.getConfiguracoesConexao("master");
        configConexao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
        
        FachadaBancoTabelas fachadaBancoTabelas = FachadaBancoTabelas.criar(configConexao);
    	
    	ResultSet listaBds = null;
    	try {
    		listaBds = fachadaBancoTabelas.executar("RECUPERA_NOMES_BDS", new ParametrosQuery(), false, false);
    		String nomeBD = "";
    		
			while (listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				
				// The stored name is concatenated into a USE statement so that the three named
				// statements after it run inside that database.
				fachadaBancoTabelas.executar("USE "+nomeBD, false, false);
				fachadaBancoTabelas.executar("CRIAR_TABELA_1809", new ParametrosQuery(), false, false);
				fachadaBancoTabelas.executar("ATUALIZAR_METAINF_1809", new ParametrosQuery(), false, false);
				fachadaBancoTabelas.executar("CRIAR_DADOS_BLOCO_I", new ParametrosQuery(), false, false);
			}
			
			// Leaves the connection on master once every listed database is done.
			fachadaBancoTabelas.executar("USE master", false, false);
    		
		} catch (SQLException e) {
			// A failure part-way is reported; the connection is closed below either way.
			throw new ExcecaoBancoDados(e.getMessage(), e);
		} catch (ExcecaoBancoDados e) {
			throw e;
		} finally {
			this.fecharRecursos(listaBds);
		}
    	
    }
    
    private void fecharRecursos(ResultSet resultSet) {
    	if (null != resultSet) {
    		try {
    			// Closes the session over the result set's connection before the set itself; a
    			// failure to close is only printed so it never hides the start's own result.
    			new Sessao(resultSet.getStatement().getConnection()).close();
    			resultSet.close();
    		} catch (SQLException e) {
    			e.printStackTrace();
    		}
    	}
		
	}
}
