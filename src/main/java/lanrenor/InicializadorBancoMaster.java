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
    
        ConfiguracaoConexao configConexao =  PersistenciaPVA.getConfiguracoesConexao("master");
        configConexao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
        
        FachadaBancoTabelas fachadaBancoTabelas = FachadaBancoTabelas.criar(configConexao);
        
		ResultSet rs;
		try 
		{
			rs = fachadaBancoTabelas.executar("VERIFICAR_SCP_BD_MASTER", new ParametrosQuery(), false, false);
			
			// An empty result means the SCP structure is missing, so it is created once.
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
			// ignore
		} 
    
    }
    
    public void criarTabelasBancos() {
    	
    	ConfiguracaoConexao configConexao =  PersistenciaPVA.getConfiguracoesConexao("master");
        configConexao.definirPropriedade(ConfiguracaoConexao.Propriedade.CAMINHO_QUERIES, "/descritor/comum/queries/queries.xml");
        
        FachadaBancoTabelas fachadaBancoTabelas = FachadaBancoTabelas.criar(configConexao);
    	
    	try {
    		ResultSet listaBds = fachadaBancoTabelas.executar("RECUPERA_NOMES_BDS", new ParametrosQuery(), false, false);
    		String nomeBD = "";
    		
			while (listaBds.next()) {
				nomeBD = listaBds.getString("nomeBD");
				
				// Each listed database is switched to in turn and the same creation and update
				// queries are run on it.
				fachadaBancoTabelas.executar("USE "+nomeBD, false, false);
				fachadaBancoTabelas.executar("CRIAR_TABELA_1809", new ParametrosQuery(), false, false);
				fachadaBancoTabelas.executar("ATUALIZAR_METAINF_1809", new ParametrosQuery(), false, false);
				fachadaBancoTabelas.executar("CRIAR_DADOS_BLOCO_I", new ParametrosQuery(), false, false);
			}
			
			// Goes back to master so later users of the connection are not left on the last
			// database.
			fachadaBancoTabelas.executar("USE master", false, false);
			
			this.fecharRecursos(listaBds);
    		
		} catch (SQLException e) {
			// Errors are only printed, so a failure part-way leaves later databases unprocessed
			// and the connection possibly not on master.
			e.printStackTrace();
		} catch (ExcecaoBancoDados e) {
			e.printStackTrace();
		}
    	
    }
    
    private void fecharRecursos(ResultSet resultSet) throws SQLException {
    	if (null != resultSet) {
    		// Closes the session over the result set's connection before the set itself.
    		new Sessao(resultSet.getStatement().getConnection()).close();
    		resultSet.close();
    	}
		
	}
}
